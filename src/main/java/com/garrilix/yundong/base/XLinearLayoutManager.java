/*
 * A LinearLayoutManager built from a context alone, keeping all of its parent's default layout.
 */
package com.garrilix.yundong.base;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The app's LinearLayoutManager for its feed lists.
 */
public class XLinearLayoutManager extends LinearLayoutManager {

    public XLinearLayoutManager(Context context) {
        super(context);
    }
}
