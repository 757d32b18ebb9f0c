/*
 * Shows the flow_add_gold_view layout inside a window container and passes each visibility change
 * to both the inflated view and the container.
 */
package com.garrilix.yundong.netspeed.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garrilix.yundong.R;

public class SmallWindowView extends WindowView {
    public View flowView;

    /**
     * Using this as the inflate root attaches the layout directly. If the id is not found,
     * flowView stays null and only the container's visibility changes.
     */
    public SmallWindowView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.flow_add_gold_view, this);
        flowView = findViewById(R.id.flow_add_gold_view);
        if (flowView == null)
            return;
        int width = flowView.getLayoutParams().width;
        int height = flowView.getLayoutParams().height;

    }

    @Override
    public void setVisibility(int visibility) {
        // The null check covers a constructor that returned early.
        if (flowView != null)
            flowView.setVisibility(visibility);
        super.setVisibility(visibility);
    }
}
