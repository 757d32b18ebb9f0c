/*
 * Fills the view from the bottom up to a level set by progress, with the top edge traced as one
 * full sine period across the width. A repeating ValueAnimator moves phase from 0 to 2π every 1.5
 * s; each update invalidates, and onDraw rebuilds the path with the shifted wave, so the wave
 * appears to roll. stopWave leaves phase where it was, which freezes the wave, and detaching from
 * the window stops it too.
 */
package com.garrilix.yundong.View;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A column filled from the bottom to the progress (0..100) with a sine wave on top of the
 * water; startWave makes the wave roll, stopWave holds it still.
 */
public class ColumnWaveProgressView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    /**
     * Wave amplitude, 4dp in pixels.
     */
    private final float waveHeight;
    private ValueAnimator waveAnimator;
    private float phase;
    private int progress;

    public ColumnWaveProgressView(Context context) {
        this(context, null);
    }

    public ColumnWaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        waveHeight = 4 * context.getResources().getDisplayMetrics().density;
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(Color.parseColor("#36E2A7"));
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..100: 150 is kept as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void startWave() {
        // A second start while running is ignored rather than adding another animator that would
        // also invalidate on every frame.
        if (waveAnimator != null && waveAnimator.isRunning()) {
            return;
        }
        waveAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        waveAnimator.setDuration(1500);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        waveAnimator.start();
    }

    public void stopWave() {
        if (waveAnimator != null) {
            waveAnimator.cancel();
            // Dropped so the next startWave builds a fresh animator.
            waveAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopWave();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Nothing to draw at 0%, and a zero width would give NaN in x / width.
        if (progress == 0 || width == 0) {
            return;
        }
        // Water line in pixels from the top: height 200 at 25% gives 200 - 50 = 150.
        float level = height - height * progress / 100f;
        wavePath.reset();
        wavePath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            float y = level + waveHeight * (float) Math.sin(2 * Math.PI * x / width + phase);
            // Points are placed every 4 px; crests above the top are flattened to y = 0 so the
            // fill stays inside the view.
            wavePath.lineTo(x, Math.max(0, y));
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }
}
