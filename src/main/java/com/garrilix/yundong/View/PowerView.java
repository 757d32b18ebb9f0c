/*
 * Draws a framed gauge of five stacked cells, with index 0 at the bottom, painting the first
 * litCells of them in the "on" colour and the rest in grey. setProgress and showFull set litCells
 * directly. The charging animation instead posts a Runnable on the view's queue that bumps
 * litCells, redraws and reposts itself every 500 ms until stopChargingAnimation removes it or the
 * view is detached.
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
 * A battery gauge of five cells, 20% each, filled from the bottom. setProgress(level) lights
 * level + 1 cells (0..4); showFull lights all five; while charging the cells fill up one by one
 * and start again.
 */
public class PowerView extends View {
    private static final int CELLS = 5;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cell = new RectF();
    private int litCells = 1;
    private boolean charging;

    private final Runnable chargingStep = new Runnable() {
        @Override
        public void run() {
            // Cycles 1, 2, 3, 4, 5, then back to 1.
            litCells = litCells >= CELLS ? 1 : litCells + 1;
            invalidate();
            postDelayed(this, 500);
        }
    };

    public PowerView(Context context) {
        this(context, null);
    }

    public PowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.parseColor("#36E2A7"));
        onPaint.setColor(Color.parseColor("#36E2A7"));
        offPaint.setColor(Color.parseColor("#E5E5E5"));
    }

    public void setProgress(int level) {
        // Clamped before adding one: level -3 lights 1 cell, level 2 lights 3 and level 9 lights
        // all 5. A running charging cycle overwrites this value on its next step.
        litCells = Math.max(0, Math.min(CELLS - 1, level)) + 1;
        invalidate();
    }

    public void showFull() {
        stopChargingAnimation();
        litCells = CELLS;
        invalidate();
    }

    public void startChargingAnimation() {
        // Guards against posting a second chain of the same Runnable, which would step twice per
        // 500 ms.
        if (charging) {
            return;
        }
        charging = true;
        litCells = 1;
        post(chargingStep);
    }

    public void stopChargingAnimation() {
        charging = false;
        removeCallbacks(chargingStep);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopChargingAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = framePaint.getStrokeWidth();
        canvas.drawRect(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2, framePaint);
        float gap = stroke * 2;
        // Six gaps of twice the stroke share the height with five cells: stroke 2 and height 100
        // give (100 - 24) / 5 = 15.2 per cell.
        float cellHeight = (getHeight() - gap * (CELLS + 1)) / CELLS;
        for (int i = 0; i < CELLS; i++) {
            float bottom = getHeight() - gap - i * (cellHeight + gap);
            cell.set(gap, bottom - cellHeight, getWidth() - gap, bottom);
            canvas.drawRect(cell, i < litCells ? onPaint : offPaint);
        }
    }
}
