/*
 * Single callback receiving the sign bean whose item was clicked.
 */
package com.garrilix.yundong.listener;

import com.garrilix.yundong.Bean.HomeMainSignBean;

public interface SignClickListener {

    void clickSign(HomeMainSignBean signBean);
}
