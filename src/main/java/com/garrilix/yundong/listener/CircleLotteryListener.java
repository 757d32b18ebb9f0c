/*
 * Callbacks for one lottery round: its result data, added gold as text, and a request to show the
 * red-pack dialog.
 */
package com.garrilix.yundong.listener;

import com.garrilix.yundong.Bean.CircleLotteryResultData;

public interface CircleLotteryListener {

    void onLotteryResult(CircleLotteryResultData resultData);

    void onAddGold(String gold);

    void showRedPackDialog();
}
