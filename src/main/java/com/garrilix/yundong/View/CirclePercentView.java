/*
 * Draws a grey full ring, an arc over it that starts at the top and sweeps clockwise in proportion
 * to the percentage, and the rounded percentage as centred text. The only state is the percentage
 * field; setPercentage stores it and invalidates, so each animation frame redraws through onDraw.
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
 * A ring filled clockwise from the top to the percentage (0..100), with the percentage written in
 * the middle. setPercentage is the property that ObjectAnimator "percentage" animates.
 */
public class CirclePercentView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percentage;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * density);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#FF754F"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    public float getPercentage() {
        return percentage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke so the 8dp line stays inside the view's bounds
        // instead of being clipped at the edges.
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // Only the sweep is capped: 120 still draws a full 360-degree arc while the text shows
        // 120%, and 25 gives 90 degrees, a quarter from the top.
        canvas.drawArc(oval, -90, 360 * Math.min(percentage, 100f) / 100f, false, arcPaint);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down
        // until the glyphs are centred on the view's middle.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(Math.round(percentage) + "%", getWidth() / 2f, y, textPaint);
    }
}
