/*
 * Lucky flop callbacks: show the red-pack dialog, deliver flop info, add gold as text, and show a
 * rule dialog from a title and description.
 */
package com.garrilix.yundong.listener;

import com.garrilix.yundong.Bean.LuckyFlopInfoData;

public interface LuckyFlopListener {

    void showRedPackDialog();

    void onFlopInfo(LuckyFlopInfoData flopInfoData);

    void onAddGold(String gold);

    void showRuleDialog(String ruleTitle, String ruleDesc);
}
