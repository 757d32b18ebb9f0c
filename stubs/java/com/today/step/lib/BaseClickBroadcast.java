// Stand-in for TodayStepCounter (com.today.step.lib, not served): the app's receiver for clicks on the
// step notification extends this; TodayStepService sends it ACTION_NOTIFICATION_CLICK.
package com.today.step.lib;

import android.content.BroadcastReceiver;

public abstract class BaseClickBroadcast extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_CLICK = "com.today.step.lib.ACTION_NOTIFICATION_CLICK";
}
