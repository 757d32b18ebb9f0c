/*
 * Draws a gauge. Each setter stores a value or colour and invalidates, and onDraw redraws both
 * arcs from the current state, so any change appears on the next frame.
 */
package com.garrilix.yundong.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270° arc gauge (open at the bottom): a background arc and, over it, the share
 * progress / maxProgress in the progress colour.
 */
public class ArcProgressBar extends View {
    /**
     * Angles run clockwise from 3 o'clock: starting at 135° and sweeping 270° ends at 45°, which
     * leaves a 90° gap centred at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private int progress;

    public ArcProgressBar(Context context) {
        this(context, null);
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 dp in pixels, e.g. 30 px at density 3; both arcs use the same width.
        float stroke = 10 * context.getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#36E2A7"));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setArcBgColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = bgPaint.getStrokeWidth() / 2;
        // Inset by half the stroke so the outer edge of the stroke stays inside the view, e.g. a
        // 30 px stroke gives a 15 px inset.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, bgPaint);
        // Zero or negative progress draws only the background, and a max of 0 skips the division.
        if (maxProgress > 0 && progress > 0) {
            // Capped at 1 so progress above max fills the arc without overlapping it, e.g. 30 of
            // 120 gives 0.25, a 67.5° sweep.
            float share = Math.min(1f, (float) progress / maxProgress);
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * share, false, progressPaint);
        }
    }
}
