// Stand-in for TodayStepCounter (com.today.step.lib, not served): starts the step service.
package com.today.step.lib;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

public class TodayStepManager {
    public static void init(Application application) {
        try {
            application.startService(new Intent(application, TodayStepService.class));
        } catch (Exception e) {
            // background start not allowed: binding starts it later
            Log.w("TodayStepManager", "start step service: " + e);
        }
    }
}
