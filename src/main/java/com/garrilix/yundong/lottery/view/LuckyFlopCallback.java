/*
 * Callback contract with three methods: report an error code and message, show a card ImageView,
 * and receive animator value updates.
 */
package com.garrilix.yundong.lottery.view;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface LuckyFlopCallback {
    void onError(int errorCode, String errorMsg);
    /**
     * 显示
     */
    void showCardImage(ImageView image);

    /**
     * 更新数值
     */
    void onValueUpdate(ValueAnimator valueAnimator);
}
