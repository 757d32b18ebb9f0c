/*
 * Parses the given string as a BigDecimal and runs a one-second ValueAnimator from 0 to 1. On each
 * frame it writes target × fraction, formatted with the target's decimal places, followed by the
 * postfix.
 */
package com.garrilix.yundong.View;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * TextView that counts a number up from 0 to the value set (keeping its decimals), followed by an
 * optional postfix such as "元". Text that isn't a number is shown as it is.
 */
public class NumberTextView extends TextView {
    private String postfix = "";
    private ValueAnimator animator;

    public NumberTextView(Context context) {
        super(context);
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPostfixString(String postfix) {
        this.postfix = postfix == null ? "" : postfix;
    }

    public void setNumberString(String number) {
        if (animator != null) {
            animator.cancel();
        }
        final BigDecimal target;
        try {
            // Unparseable input, including null (whose trim throws), is set as plain text without
            // animating.
            target = new BigDecimal(number.trim());
        } catch (RuntimeException e) {
            setText(number + postfix);
            return;
        }
        // Keeps the input's decimals: "12.50" has scale 2, giving "%.2f"; "1E+3" has scale -3,
        // which is raised to 0.
        final int scale = Math.max(target.scale(), 0);
        final String format = "%." + scale + "f";
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // The last frame shows target itself, so "12.50" ends exactly as 12.50; midway,
                // fraction 0.5 gives 6.250, printed as 6.25.
                BigDecimal value = fraction >= 1f ? target
                        : target.multiply(BigDecimal.valueOf(fraction));
                setText(String.format(format, value) + postfix);
            }
        });
        animator.start();
    }
}
