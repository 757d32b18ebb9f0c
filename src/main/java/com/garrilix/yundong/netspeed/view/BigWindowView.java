/*
 * Inflates float_big_window straight into this WindowView, so the layout's rows become its own
 * children.
 */
package com.garrilix.yundong.netspeed.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.garrilix.yundong.R;

/** The large floating window: mobile and Wi-Fi receive/send rows. */
public class BigWindowView extends WindowView {

    public BigWindowView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.float_big_window, this);
    }
}
