/*
 * Single callback reporting a new task count as an integer.
 */
package com.garrilix.yundong.listener;

public interface TaskCountListener {

    void onCountChanged(int count);
}
