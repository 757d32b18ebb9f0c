/*
 * Draws a round water-fill progress view: below a level set at progress/max of the height, two
 * sine waves scrolled at different speeds are filled in, clipped to an oval that fits the view,
 * with a bitmap drawn on top. onSizeChanged builds the wave table, clip path, bitmap rectangle and
 * speeds from the view size. onDraw rotates the table into wave1 and wave2, draws them column by
 * column, advances the offsets and, while waveHeight is positive, requests the next frame. The
 * size must be known before drawing, because the wave arrays are created only in onSizeChanged.
 */
package com.garrilix.yundong.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.garrilix.yundong.R;

/*
 * @Description: 波浪效果视图（水球）
 */
public class WaveProgressView extends View {

    public Context context;

    public int defaultWaveColor = Color.parseColor("#a1ccf2");

    //波浪高度
    public float waveHeight;

    //最大值
    public int max;

    //当前进度
    public int progress;

    public Paint wavePaint;

    public Path clipPath;

    public int width;

    public int height;


    /**
     * baseWave holds one full sine period across the width; wave1 and wave2 are copies of it
     * shifted by offset1 and offset2.
     */
    public float[] baseWave;
    public float[] wave1;
    public float[] wave2;

    public int offset1;
    public int offset2;

    /**
     * Pixels that each offset advances per frame, set in onSizeChanged.
     */
    public int speed1;
    public int speed2;

    public int waveColor;

    /**
     * 设置抗锯齿
     */
    public DrawFilter drawFilter;

    /**
     * 球中大图标
     */
    public Bitmap ballBitmap;

    /**
     * 球中大图标显示大小
     */
    public Rect bitmapRect;

    public WaveProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public WaveProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WaveProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }




    /**
     * dp转px
     */
    public final int dpToPx(Context context, float dpVal) {
        // The result is truncated toward zero: 4 dp at density 1.5 gives 6 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    public final void init(final Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WaveProgressView);
        waveColor = ta.getColor(R.styleable.WaveProgressView_waveColor, defaultWaveColor);
        max = ta.getInt(R.styleable.WaveProgressView_waveMax, 100);
        // The default 15 is in pixels, since getDimension returns its default unchanged.
        waveHeight = ta.getDimension(R.styleable.WaveProgressView_waveHeight, 15);

        ballBitmap = BitmapFactory
                .decodeResource(getResources(), R.mipmap.home_main_flow_ball_bg);


        /**
         *  画笔
         */
        clipPath = new Path();
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL);// 设置填充
        wavePaint.setColor(waveColor);


        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        new Paint(Paint.ANTI_ALIAS_FLAG);

        // Initial progress comes from the attribute, default 0, and is read before the array is
        // recycled.
        setProgress(ta.getInt(R.styleable.WaveProgressView_waveProgress, 0));
        ta.recycle();
    }

    /**
     * 计算实时的波形
     */
    public final void calculateWaves() {

        //如果偏移位置不为0，才需要分两段拷贝
        if (offset1 != 0) {
            // Rotates baseWave left by offset1: with width 300 and offset 10, wave1[0..289] takes
            // baseWave[10..299] and wave1[290..299] takes baseWave[0..9]. The offset must not
            // exceed the array length.
            System.arraycopy(baseWave, offset1, wave1, 0, baseWave.length - offset1);
            System.arraycopy(baseWave, 0, wave1, baseWave.length - offset1, offset1);
        } else {
            System.arraycopy(baseWave, 0, wave1, 0, baseWave.length);
        }

        if (offset2 != 0) {
            System.arraycopy(baseWave, offset2, wave2, 0, baseWave.length - offset2);
            System.arraycopy(baseWave, 0, wave2, baseWave.length - offset2, offset2);
        } else {
            System.arraycopy(baseWave, 0, wave2, 0, baseWave.length);
        }

    }

    /**
     * 获取最大值
     */
    public int getMax() {
        return max;
    }

    /**
     * 获取当前进度
     */
    public int getProgress() {
        return progress;
    }


    /**
     * 获取波浪颜色
     */
    public int getWaveColor() {
        return waveColor;
    }

    /**
     * 画图
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //抗锯齿
        canvas.setDrawFilter(drawFilter);

        // 裁剪后所有操作都在裁剪区域内
        canvas.save();
        canvas.clipPath(clipPath);

        //实时计算波形
        calculateWaves();

        //画波形
        float currentY = height - (float) progress / max * height;

        for (int i = 0; i < width; i++) {
            // Each column is a vertical line from the wave surface to the bottom; the two
            // overlapping waves give a layered look.
            canvas.drawLine(i, currentY - wave1[i], i, height, wavePaint);
            canvas.drawLine(i, currentY - wave2[i], i, height, wavePaint);
        }

        // 恢复画布
        canvas.restore();

        //偏移
        offset1 += speed1;
        offset2 += speed2;

        // Wrapping keeps the offsets within the wave arrays for the next calculateWaves.
        if (offset1 >= width) {
            offset1 = 0;
        }
        if (offset2 > width) {
            offset2 = 0;
        }

        if (waveHeight > 0) {
            // Requesting another frame from inside onDraw keeps the animation running as long as
            // the view is drawn.
            postInvalidate();
        }

        // 绘制球中间图标
        if (ballBitmap != null) {
            // Drawn after restore, so the bitmap is not clipped to the circle; it is scaled to
            // fill the whole view.
            canvas.drawBitmap(ballBitmap, null, bitmapRect, null);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置宽高大小
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        baseWave = new float[width];
        wave1 = new float[width];
        wave2 = new float[width];

        float averageWidth = (float) (Math.PI * 2 / width);

        for (int i = 0; i < width; i++) {
            // Values range from -2 * waveHeight to 0. With waveHeight 15, subtracting them from
            // currentY places the surface between the level line and 30 px below it.
            baseWave[i] = (float) (waveHeight * Math.sin(averageWidth * i) - waveHeight);
        }


        RectF rectF = new RectF(0, 0, width, height);
        // An oval inscribed in the view bounds, which is a circle when the view is square.
        clipPath.addArc(rectF, 0, 360);

        bitmapRect = new Rect(0, 0, width, height);


        //波浪每帧移动的距离，按330dp宽度等比缩放
        speed1 = dpToPx(context, 4) * width / dpToPx(context, 330);
        speed2 = dpToPx(context, 3) * width / dpToPx(context, 330);

    }

    /**
     * 设置最大值
     */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * 设置当前进度
     */
    @SuppressLint("DefaultLocale")
    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate lets progress be set from a thread other than the UI thread.
        postInvalidate();

    }

    /**
     * 设置波浪颜色
     */
    public void setWaveColor(int waveColor) {
        // Both the paint and the stored waveColor returned by getWaveColor take the new value.
        this.waveColor = waveColor;
        wavePaint.setColor(waveColor);
        invalidate();
    }
}
