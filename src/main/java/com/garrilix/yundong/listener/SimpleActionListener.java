/*
 * Single no-argument callback that fires one action.
 */
package com.garrilix.yundong.listener;

public interface SimpleActionListener {

    void onAction();
}
