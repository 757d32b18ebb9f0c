/*
 * Builds a settings row in code: a left label and a right value text, both centred vertically,
 * plus a thin full-width divider pinned to the bottom. Callers set the label through setLeftText,
 * reach the right text directly through getRightTextView to fill, style or show it, and toggle the
 * divider with setLine.
 */
package com.garrilix.yundong.View;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A settings row: a label on the left, an optional value on the right and a divider along the
 * bottom.
 */
public class BarView extends RelativeLayout {
    private final TextView leftText;
    private final TextView rightText;
    private final View line;

    public BarView(Context context) {
        super(context);
        // Scale factor used for the side padding, the right text's drawable gap and the divider
        // thickness.
        int dp = (int) context.getResources().getDisplayMetrics().density;
        setPadding(16 * dp, 0, 16 * dp, 0);

        leftText = new TextView(context);
        leftText.setTextColor(Color.parseColor("#333333"));
        leftText.setTextSize(15);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftText, leftParams);

        rightText = new TextView(context);
        rightText.setTextColor(Color.parseColor("#999999"));
        rightText.setTextSize(13);
        rightText.setGravity(Gravity.CENTER_VERTICAL);
        rightText.setCompoundDrawablePadding(4 * dp);
        // Hidden and taking no space until a caller makes it visible through getRightTextView.
        rightText.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightText, rightParams);

        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // Half a dp for the divider, but never under one pixel: a scale of 1 gives 1 / 2 = 0,
        // which is raised to 1.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp / 2));
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(line, lineParams);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public TextView getRightTextView() {
        return rightText;
    }

    public void setLine(boolean showDivider) {
        line.setVisibility(showDivider ? VISIBLE : GONE);
    }
}
