/*
 * A GridLayoutManager that only passes the context and column count to its parent, adding no
 * behaviour.
 */
package com.garrilix.yundong.base;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The app's GridLayoutManager for its image and prize grids.
 */
public class XGridLayoutManager extends GridLayoutManager {

    public XGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
