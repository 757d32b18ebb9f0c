/*
 * Custom View that draws a speed gauge. setNetName, setNetType and setRealTimeSpeed store their
 * values and call invalidate, and onDraw repaints from those fields. getFraction maps the speed
 * onto a piecewise linear scale. That one fraction sets both the progress arc and the needle angle
 * over the 240° sweep.
 */
package com.garrilix.yundong.wifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

/**
 * 测速仪表盘: a 240° gauge with a needle for the current speed, the speed text in its middle and
 * the network name and type below it.
 */
public class SpeedDashboardView extends View {

    /**
     * Scale marks in bytes per second (0, 512K, 1M, 5M, 10M, 20M, 50M, 100M); the needle moves
     * linearly between two neighbouring marks.
     */
    public static final long[] SCALE = {0, 512 * 1024L, 1024 * 1024L, 5 * 1024 * 1024L, 10 * 1024 * 1024L,
            20 * 1024 * 1024L, 50 * 1024 * 1024L, 100 * 1024 * 1024L};
    /**
     * Label i is drawn at the position of SCALE[i], so both arrays must keep the same length and
     * order.
     */
    public static final String[] SCALE_TEXT = {"0", "512K", "1M", "5M", "10M", "20M", "50M", "100M"};

    public String netName = "";
    public String netType = "";
    public long speed;
    public String speedText = "0.00";
    public String speedUnit = "KB/s";

    public Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF arcRect = new RectF();

    public SpeedDashboardView(Context context) {
        this(context, null);
    }

    public SpeedDashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(dp(10));
        arcPaint.setColor(Color.parseColor("#E6EEF8"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(dp(10));
        progressPaint.setColor(Color.parseColor("#2591FF"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
    }

    public void setNetName(String netName) {
        this.netName = netName == null ? "" : netName;
        invalidate();
    }

    public void setNetType(String netType) {
        this.netType = netType == null ? "" : netType;
        invalidate();
    }

    /**
     * @param speed    bytes per second; 0 puts the needle back to the start
     * @param decimals decimal places of the speed text
     */
    public void setRealTimeSpeed(long speed, int decimals) {
        // Negative speeds are clamped to 0, which getFraction relies on, since its scan starts at
        // SCALE[0].
        this.speed = Math.max(0, speed);
        String format = "%." + Math.max(0, decimals) + "f";
        // From 1 MiB/s upwards the unit switches. 1572864 bytes/s with 2 decimals gives 1.50 MB/s,
        // while 512 bytes/s gives 0.50 KB/s.
        if (this.speed >= 1024 * 1024) {
            speedText = String.format(Locale.US, format, this.speed / (1024.0 * 1024.0));
            speedUnit = "MB/s";
        } else {
            speedText = String.format(Locale.US, format, this.speed / 1024.0);
            speedUnit = "KB/s";
        }
        invalidate();
    }

    /**
     * Share of the gauge, 0..1, that the current speed fills.
     */
    public float getFraction() {
        // Finds the segment that holds speed and interpolates inside it. 3 MB/s lies between 1M
        // (index 2) and 5M, so part = 2M/4M = 0.5 and the result is (2 + 0.5) / 7 ≈ 0.357. Each of
        // the seven segments takes an equal 1/7 of the sweep, whatever its width in bytes.
        int last = SCALE.length - 1;
        // Anything at or past 100M pins the gauge full.
        if (speed >= SCALE[last]) {
            return 1f;
        }
        for (int i = 0; i < last; i++) {
            if (speed < SCALE[i + 1]) {
                float part = (speed - SCALE[i]) / (float) (SCALE[i + 1] - SCALE[i]);
                return (i + part) / last;
            }
        }
        return 1f;
    }

    public final float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default is 260 × 220 dp for wrap_content; an exact size from the parent wins, and an
        // at-most limit caps the default.
        int width = resolveSize((int) dp(260), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) dp(220), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gauge square is 30 dp smaller than the shorter side, and its top edge sits 15 dp
        // below the view's top.
        float size = Math.min(getWidth(), getHeight()) - dp(30);
        float cx = getWidth() / 2f;
        float cy = dp(15) + size / 2f;
        arcRect.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
        // Canvas angles run clockwise from 3 o'clock, so starting at 150° and sweeping 240° ends
        // at 30°, which leaves a 120° gap at the bottom.
        canvas.drawArc(arcRect, 150, 240, false, arcPaint);
        float fraction = getFraction();
        canvas.drawArc(arcRect, 150, 240 * fraction, false, progressPaint);

        textPaint.setTextSize(dp(10));
        float radius = size / 2f - dp(20);
        for (int i = 0; i < SCALE_TEXT.length; i++) {
            // Labels are spaced 240/7 ≈ 34.3° apart, 20 dp inside the arc, with the text baseline
            // at the computed point.
            double angle = Math.toRadians(150 + 240f * i / (SCALE_TEXT.length - 1));
            canvas.drawText(SCALE_TEXT[i], cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), textPaint);
        }

        // Uses the same fraction as the arc: at 0.357 the needle points at 150 + 85.7 ≈ 235.7°.
        double needle = Math.toRadians(150 + 240 * fraction);
        float length = size / 2f - dp(35);
        canvas.drawLine(cx, cy, cx + (float) (length * Math.cos(needle)), cy + (float) (length * Math.sin(needle)), progressPaint);

        textPaint.setTextSize(dp(26));
        // At the default 220 dp height the gauge is 190 dp across and the centre sits at 110 dp,
        // so the last line's baseline lands at 188 dp, inside the view.
        canvas.drawText(speedText, cx, cy + dp(40), textPaint);
        textPaint.setTextSize(dp(12));
        canvas.drawText(speedUnit, cx, cy + dp(58), textPaint);
        canvas.drawText(netName + " " + netType, cx, cy + dp(78), textPaint);
    }
}
