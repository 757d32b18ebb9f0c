/*
 * Draws an eight-sector wheel, rotating the canvas by wheelAngle, and puts a GO button image in
 * the middle. A tap on GO is passed on through the listener's showCardImage. The caller then calls
 * startRotate with the prize position. startRotate animates wheelAngle with a decelerating
 * ValueAnimator and redraws every frame. When the animation ends, the listener gets onError with
 * the position and "rotateEnd". onMeasure makes the view square, and dispatchDraw paints the "GO"
 * text over the button after the children.
 */
package com.garrilix.yundong.lottery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrilix.yundong.R;

/**
 * 大转盘：8 个扇区，中间 GO 按钮；startRotate(position) 减速转动后停在该扇区（指针在正上方）。
 * 转动的回调走 LuckyFlopCallback：showCardImage = 点击 GO，onValueUpdate = 转动中，onError = 转动结束。
 */
public class WheelSurfView extends RelativeLayout {
    private static final int SECTORS = 8;
    /**
     * Sectors alternate between these two colours by index parity.
     */
    private static final int[] COLORS = {Color.parseColor("#FFD54F"), Color.parseColor("#FF7043")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final ImageView goBtn;
    private LuckyFlopCallback rotateListener;
    private ValueAnimator animator;
    /**
     * Clockwise rotation of the whole wheel in degrees, applied in onDraw. It grows past 360
     * during a spin and is reduced modulo 360 when a spin ends.
     */
    private float wheelAngle;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        goBtn = new ImageView(context);
        goBtn.setImageResource(R.drawable.wheel_go);
        // 72 dp converted to pixels with the screen density, so the button keeps the same physical
        // size on every screen.
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_IN_PARENT);
        addView(goBtn, params);
        goBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rotateListener != null) {
                    rotateListener.showCardImage(goBtn);
                }
            }
        });
    }

    public void setRotateListener(LuckyFlopCallback listener) {
        this.rotateListener = listener;
    }

    /**
     * 转到第 position 个扇区（1-8，顺时针，1 在正上方）：先转 5 整圈再减速停下。
     */
    public void startRotate(final int position) {
        // Listeners are removed before cancel, because cancel also fires onAnimationEnd, which
        // would report an end for the old position.
        if (animator != null && animator.isRunning()) {
            animator.removeAllListeners();
            animator.cancel();
        }
        // The angle that brings the sector's midline to the top. For position 1 this is 360 % 360
        // = 0, and for position 3 it is 360 - 2 * 45 = 270, which moves sector 3 from the 3
        // o'clock midline to 12 o'clock.
        float target = (360 - (position - 1) * (360f / SECTORS)) % 360;
        float start = wheelAngle % 360;
        // Keeps the whole turns already made, adds 1800 degrees and lands on target. From
        // wheelAngle 270 to position 1: end = 270 - 270 + 1800 + 0 = 1800, a turn of 1530 degrees
        // that stops with sector 1 on top.
        float end = wheelAngle - start + 5 * 360 + target;
        animator = ValueAnimator.ofFloat(wheelAngle, end);
        animator.setDuration(4000);
        // A factor of 2 makes the wheel slow down more sharply than the default deceleration over
        // the 4000 ms.
        animator.setInterpolator(new DecelerateInterpolator(2f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                wheelAngle = (float) animation.getAnimatedValue();
                invalidate();
                if (rotateListener != null) {
                    rotateListener.onValueUpdate(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reducing the angle keeps the value small and the resting position unchanged for
                // the next spin.
                wheelAngle = wheelAngle % 360;
                if (rotateListener != null) {
                    rotateListener.onError(position, "rotateEnd");
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height as well, so the wheel's height always equals its
        // width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Leaves a 4 px margin inside the smaller half-size. Before layout the size is 0, so
        // nothing is drawn.
        float r = Math.min(cx, cy) - 4;
        if (r <= 0) return;
        float sweep = 360f / SECTORS;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.save();
        canvas.rotate(wheelAngle, cx, cy);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r / 7);
        for (int i = 0; i < SECTORS; i++) {
            // 扇区 i+1 的中线在 -90 + i*sweep 度（正上方为第 1 扇区）
            paint.setColor(COLORS[i % 2]);
            // Each arc starts half a sweep before its midline, so sector i + 1 is centred on -90 +
            // i * 45 degrees, with sector 1 at the top.
            canvas.drawArc(oval, -90 + i * sweep - sweep / 2, sweep, true, paint);
            canvas.save();
            // The label is drawn at the top of the circle, and this rotation carries it to sector
            // i's midline.
            canvas.rotate(i * sweep, cx, cy);
            paint.setColor(Color.parseColor("#5D4037"));
            // 偶数扇区为金币奖（type 1），奇数扇区为惊喜（红包或视频）
            canvas.drawText(i % 2 == 1 ? "金币" : "惊喜", cx, cy - r * 0.65f, paint);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the text on top of the GO image child.
        super.dispatchDraw(canvas);
        // GO 按钮上的文字和指针
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size follows the button height, so it is 0 until the button has been laid out.
        paint.setTextSize(goBtn.getHeight() / 3f);
        // Moving the baseline down by a third of the text size roughly centres the glyphs on the
        // button.
        canvas.drawText("GO", cx, cy + paint.getTextSize() / 3, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling with the listeners removed stops the spin and its end callback once the view
        // leaves the window.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }
}
