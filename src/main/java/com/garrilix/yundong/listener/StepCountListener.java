/*
 * Single callback reporting step progress as an integer.
 */
package com.garrilix.yundong.listener;

public interface StepCountListener {

    void onProgress(int progressInt);
}
