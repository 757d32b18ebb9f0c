/*
 * Callbacks to show the red-pack dialog or a game gold dialog for a result bean, and to add gold
 * given as text.
 */
package com.garrilix.yundong.listener;

import com.garrilix.yundong.Bean.LuckyRedGoBean;

public interface LuckyRedListener {
    void showRedPackDialog();

    void showGameGoldDialog(LuckyRedGoBean luckyRedGoBean);

    void onAddGold(String gold);
}
