/*
 * Draws a ring progress indicator. The constructor sets up two stroke paints. The setters change
 * the max, the progress or the arc colour, and each one calls invalidate so the change is redrawn.
 * onDraw paints the full background ring first, then the progress arc over it, starting at the
 * top.
 */
package com.garrilix.yundong.cmgame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The floating window's ring: a light inner ring and, over it from the top, the outside-colour
 * arc for progress / maxProgress.
 */
public class CustomCircleProgressBar extends View {
    private final Paint insidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outsidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private int progress;

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3 dp turned into pixels; for example, a density of 2.0 gives a 6 px
        // stroke.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        insidePaint.setStyle(Paint.Style.STROKE);
        insidePaint.setStrokeWidth(stroke);
        insidePaint.setColor(Color.parseColor("#FFE0D6"));
        outsidePaint.setStyle(Paint.Style.STROKE);
        outsidePaint.setStrokeWidth(stroke);
        outsidePaint.setStrokeCap(Paint.Cap.ROUND);
        outsidePaint.setColor(Color.parseColor("#FF754F"));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgressNormal(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setOutsideColor(int color) {
        outsidePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the stroke keeps the whole stroke inside the view. An oval
        // drawn on the view bounds would have the outer half of its stroke clipped.
        float half = insidePaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, insidePaint);
        // The guard avoids dividing by zero and draws no arc for zero or negative progress.
        // Math.min caps the sweep at a full circle: 150 of 100 still sweeps 360°, while 25 of 100
        // sweeps 90° clockwise from -90°, the top.
        if (maxProgress > 0 && progress > 0) {
            canvas.drawArc(oval, -90, 360 * Math.min(1f, (float) progress / maxProgress), false, outsidePaint);
        }
    }
}
