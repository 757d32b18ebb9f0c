/*
 * Sign-in callbacks: show the dialog for a task, report flow and step rewards as money strings,
 * and open permissions.
 */
package com.garrilix.yundong.listener;

import com.garrilix.yundong.Bean.HomeSignTask;

public interface HomeSignListener {

    void showSignInDialog(HomeSignTask homeSignTask);
    void flowReward(String money);
    void stepReward(String money);
    void openPermissions();
}
