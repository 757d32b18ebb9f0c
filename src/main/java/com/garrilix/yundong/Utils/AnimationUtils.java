/*
 * Fades a view in or out with an AlphaAnimation. Visibility is set before the animation starts.
 * Showing makes the view visible and animates alpha from 0 to 1, and hiding marks it invisible and
 * animates from 1 to 0. The animation is cleared when it ends, leaving the view in its set
 * visibility.
 */
package com.garrilix.yundong.Utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationUtils {

    public enum AnimationState {
        STATE_SHOW, STATE_HIDDEN
    }

    public static void animateAlpha(final View v, AnimationState state, long duration) {
        float fromAlpha = 0f;
        // Both ends stay 0 if state is null, so the view animates at full transparency and its
        // visibility is left unchanged.
        float toAlpha = 0f;
        if (state == AnimationState.STATE_SHOW) {
            v.setVisibility(View.VISIBLE);
            fromAlpha = 0f;
            toAlpha = 1f;
        } else if (state == AnimationState.STATE_HIDDEN) {
            // The view turns INVISIBLE before the fade runs; a view with an attached animation is
            // still drawn by its parent, so the fade-out shows, and after clearAnimation the view
            // stays hidden.
            v.setVisibility(View.INVISIBLE);
            fromAlpha = 1f;
            toAlpha = 0f;
        }
        AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
        anim.setDuration(duration);
        // fillAfter holds the final alpha only until onAnimationEnd clears the animation.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing drops the held alpha, so the view falls back to its visibility: a shown
                // view stays opaque and a hidden one stays invisible.
                v.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setAnimation attaches the animation to the view, and start begins it on the next drawing
        // pass.
        v.setAnimation(anim);
        anim.start();
    }
}
