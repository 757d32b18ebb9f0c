/*
 * Reacts to the connectivity-change broadcast by posting a NetworkChangeEvent on the default
 * EventBus half a second later, on the main thread via MainThreadPoster. An empty action is
 * ignored, and any other action is only logged.
 */
package com.garrilix.yundong.battery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.garrilix.yundong.Bean.NetworkChangeEvent;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;

import org.greenrobot.eventbus.EventBus;

public class NetworkChangingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {

            Logger.info("NetworkChangingReceiver", "NetworkChangingReceiver action = " + action);
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                // Each broadcast schedules its own delayed runnable and none is cancelled, so
                // several broadcasts in quick succession post one event each rather than being
                // merged.
                MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new NetworkChangeEvent());
                    }
                },500L);
            }
        }
    }
}
