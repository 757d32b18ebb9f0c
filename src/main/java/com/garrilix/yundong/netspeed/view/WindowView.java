/*
 * Plain RelativeLayout subclass that only hands the context to its parent.
 */
package com.garrilix.yundong.netspeed.view;

import android.content.Context;
import android.widget.RelativeLayout;

public class WindowView extends RelativeLayout {

    public WindowView(Context context) {
        super(context);
    }
}
