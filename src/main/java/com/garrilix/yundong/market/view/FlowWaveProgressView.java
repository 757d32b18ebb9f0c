/*
 * Draws a round gauge: a filled disc, two sine waves clipped to the disc whose level rises with
 * progress / max, and an outer ring. onSizeChanged builds a one-period sine table, the circle
 * bounds and the clip path, so onDraw needs it to have run first. Each frame copies the table into
 * wave1 and wave2 at different offsets, draws them as vertical lines per pixel column, advances
 * the offsets and asks for another frame while waveAmplitude is positive, which keeps the waves
 * moving.
 */
package com.garrilix.yundong.market.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.garrilix.yundong.R;

/**
 * 波浪进度条
 */
public class FlowWaveProgressView extends View {
	/**
	 * The fill height is progress / max of the inner diameter. max comes from the waveMax attribute
	 * and defaults to 100.
	 */
	public long max;
	public long progress;
	public int waveColor;

	// 默认波浪颜色
	public int defaultWaveColor = Color.parseColor("#2DF498");

	public Paint circlePaint;
	public RectF rect;
	public Paint arcPaint;

	/**
	 * In pixels, read from the waveHeight attribute with 15 as the default; a value of 0 or less
	 * stops the redraw loop after one frame.
	 */
	public float waveAmplitude; // 波浪幅度
	public int padding;

	public int viewWidth, viewHeight;
	public Path wavePath;
	// 两个波浪关键点的坐标集合
	public float[] baseWave; // 波浪基本因素
	public float[] wave1; // 波浪1
	public float[] wave2; // 波浪2

	public Context context;
	public Paint wavePaint;

	// 绘制左右两个波浪的值
	public int speed1, speed2;
	/**
	 * Current shift into baseWave for each wave, advanced by speed1 and speed2 per frame and reset
	 * to 0 at the view width.
	 */
	public int offset1, offset2;

	public DrawFilter drawFilter;

	public FlowWaveProgressView(Context context) {
		super(context);
		init(context, null);
	}

	public FlowWaveProgressView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public FlowWaveProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public final int dpToPx(Context context, float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, context.getResources().getDisplayMetrics());
	}

	public final void init(Context context, AttributeSet attrs) {
		this.context = context;

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WaveProgressView);
		waveColor = ta.getColor(R.styleable.WaveProgressView_waveColor,
				defaultWaveColor);
		max = ta.getInt(R.styleable.WaveProgressView_waveMax, 100);
		waveAmplitude = ta.getDimension(
				R.styleable.WaveProgressView_waveHeight, 15);

		wavePath = new Path();

		wavePaint = new Paint();
		wavePaint.setAntiAlias(true);
		wavePaint.setStyle(Paint.Style.FILL);
		wavePaint.setColor(waveColor);

		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);

		// 圆弧绘制
		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setColor(Color.parseColor("#0EC872"));

		// 圆环绘制
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(dpToPx(this.context, 5));
		circlePaint.setColor(Color.parseColor("#26E38C"));

		padding = dpToPx(this.context, 15);
		// Initial progress comes from the waveProgress attribute, default 0, and is read before
		// the TypedArray is recycled.
		setProgress(ta.getInt(R.styleable.WaveProgressView_waveProgress, 0));
		ta.recycle();
	}

	// 按各自偏移量把基础波形循环平移，得到两条波浪
	public final void updateWaves() {
		// Rotation example: with five samples and offset1 = 2, wave1 becomes base[2], base[3],
		// base[4], base[0], base[1].
		int m = baseWave.length - offset1;
		System.arraycopy(baseWave, offset1, wave1, 0, m);
		System.arraycopy(baseWave, 0, wave1, m, offset1);

		int n = baseWave.length - offset2;
		System.arraycopy(baseWave, offset2, wave2, 0, n);
		System.arraycopy(baseWave, 0, wave2, n, offset2);
	}

	public long getMax() {
		return max;
	}

	public long getProgress() {
		return progress;
	}

	public int getWaveColor() {
		return waveColor;
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 抗锯齿
		canvas.setDrawFilter(drawFilter);

		// 绘制弧形
		canvas.save();
		canvas.drawArc(rect, 0, 360, false, arcPaint);
		// 截取弧形
		canvas.clipPath(wavePath);
		updateWaves();
		// Water line example: with viewHeight 300, padding 15, progress 50 and max 100, y = 285 -
		// 0.5 * 270 = 150, halfway between the circle's top and bottom.
		float y = (viewHeight - padding) - (float)progress / max * (viewHeight - (2 * padding));
		for (int i = 0; i < viewWidth; i++) {
			// Since baseWave lies in [-2A, 0], each column is filled from somewhere between y and
			// y + 2A down to the bottom of the circle, and the clip trims it to the disc.
			canvas.drawLine(i, y - wave1[i], i, (viewHeight - padding), wavePaint);
			canvas.drawLine(i, y - wave2[i], i, (viewHeight - padding), wavePaint);
		}
		canvas.restore();

		//圆环
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth - dpToPx(context, 5)) / 2, circlePaint);

		// Offsets advance after drawing, so the next frame shows the waves shifted by speed1 and
		// speed2 columns.
		offset1 += speed1;
		offset2 += speed2;

		if (offset1 >= viewWidth) {
			offset1 = 0;
		}
		if (offset2 > viewWidth) {
			offset2 = 0;
		}

		if (waveAmplitude > 0) {
			postInvalidate();
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	//波浪初始位置
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;

		baseWave = new float[viewWidth];
		wave1 = new float[viewWidth];
		wave2 = new float[viewWidth];

		float omega = (float) (2 * Math.PI / viewWidth);
		for (int i = 0; i < viewWidth; i++) {
			// One full sine period across the width, shifted down by the amplitude so every sample
			// lies between -2A and 0.
			baseWave[i] = (float) (waveAmplitude * Math.sin(i * omega) - waveAmplitude);
		}

		// 圆弧
		rect = new RectF(padding, padding, viewWidth - padding, viewHeight - padding);

		wavePath.addArc(rect, 0, 360);

		// Integer arithmetic: at density 1 and a width of 330 px, speed1 = 330 * 4 / 330 = 4 and
		// speed2 = 3 columns per frame.
		speed1 = viewWidth * dpToPx(context, 4) / dpToPx(context, 330);
		speed2 = viewWidth * dpToPx(context, 3) / dpToPx(context, 330);
	}

	public void setMax(long max) {
		this.max = max;
		invalidate();
	}

	@SuppressLint("DefaultLocale")
	public void setProgress(long progress) {
		this.progress = progress;
		postInvalidate();
	}

	public void setWaveColor(int waveColor) {
		this.waveColor = waveColor;
		wavePaint.setColor(waveColor);
		invalidate();
	}

}
