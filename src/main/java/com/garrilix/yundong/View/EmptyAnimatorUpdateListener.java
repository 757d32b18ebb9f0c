/*
 * Implements ValueAnimator's update callback with a body that does nothing on each animation
 * frame.
 */
package com.garrilix.yundong.View;

import android.animation.ValueAnimator;

public class EmptyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 不做任何处理
    }
}
