/*
 * Callbacks for a settings click and for gold added, given as text.
 */
package com.garrilix.yundong.listener;

public interface SettingListener {

    void onSettingClick();

    void onAddGold(String gold);
}
