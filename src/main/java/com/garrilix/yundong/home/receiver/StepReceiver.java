/*
 * Starts the welcome screen when the receiver fires while the application is not in the
 * foreground; nothing happens when it is already in front.
 */
package com.garrilix.yundong.home.receiver;

import android.content.Context;
import android.content.Intent;

import com.garrilix.yundong.Ui.WelcomeActivity;
import com.garrilix.yundong.Utils.AppApplication;
import com.today.step.lib.BaseClickBroadcast;

public class StepReceiver extends BaseClickBroadcast {
    @Override
    public void onReceive(Context context, Intent intent) {
//        点击返回主界面打开通知栏，点击通知栏，重新点击
        if (!((AppApplication) context.getApplicationContext()).isForeground()) {
            // A receiver's context is not an Activity, so the new-task flag is needed, and
            // clear-top drops activities above an existing welcome screen.
            Intent i = new Intent(context, WelcomeActivity.class);
            //启动启动类的时候必须设置标志位
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }
    }
}
