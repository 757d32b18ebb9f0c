/*
 * Turns three system battery broadcasts into BatteryChangeEvent posts on the default EventBus, so
 * subscribers hear of them without registering their own receiver. Battery-changed posts code 2,
 * power-connected posts 1 and power-disconnected posts 3, each with the flag true. A null or empty
 * action, or any other action, posts nothing.
 */
package com.garrilix.yundong.battery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garrilix.yundong.Bean.BatteryChangeEvent;
import com.garrilix.yundong.Utils.Logger;

import org.greenrobot.eventbus.EventBus;

public class BatteryChangingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {

            Logger.info("BatteryChangeView", "onBatteryChangeEvent action = " + action);
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)){
                //电量变化
                EventBus.getDefault().post(new BatteryChangeEvent(true, 2));
            }else if (action.equals(Intent.ACTION_POWER_CONNECTED)){
                //连接电源
                EventBus.getDefault().post(new BatteryChangeEvent(true, 1));
            }else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)){
                //断开电源
                EventBus.getDefault().post(new BatteryChangeEvent(true, 3));
            }
        }
    }
}
