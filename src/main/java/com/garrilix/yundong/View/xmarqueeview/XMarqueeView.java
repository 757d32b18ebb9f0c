/*
 * Flips through one child per adapter item: each new child slides in from below over 500 ms while
 * the current one slides up and out, every 3 s once the view is attached, since auto-start is on.
 * setAdapter registers this view as the adapter's data listener and builds the children; every
 * change notice tears them down and builds them again.
 */
package com.garrilix.yundong.View.xmarqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Vertical marquee: one adapter item per child, flipped upwards every 3 s while attached. The
 * children are rebuilt whenever the adapter's data changes.
 */
public class XMarqueeView extends ViewFlipper implements BaseMarqueeAdapter.OnDataChangedListener {
    private BaseMarqueeAdapter<?> adapter;

    public XMarqueeView(Context context) {
        this(context, null);
    }

    public XMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setAutoStart(true);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Offsets are fractions of the view's own height: 1 is one height below and -1 is one height
     * above.
     */
    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setAdapter(BaseMarqueeAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        setUpViews();
    }

    private void setUpViews() {
        // Cleared first so that a rebuild replaces the old children instead of appending to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.createView(this);
            adapter.bindView(this, item, i);
            addView(item);
        }
    }

    @Override
    public void onDataChanged() {
        setUpViews();
    }
}
