/*
 * Sends named analytics events to Umeng through one shared instance, passing the event type both
 * as the event ID and as a "type" parameter.
 */
package com.garrilix.yundong.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventReporter {

    public static EventReporter instance;
    public static EventReporter getInstance() {

        // The instance is created lazily; the second null check inside the lock stops two threads
        // that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }

        return instance;
    }

    public void reportEvent(Context context, String eventType) {
        // A null context or an empty type is ignored, and any exception from the analytics call is
        // caught and only printed.
        if (context == null || TextUtils.isEmpty(eventType)) {
            return;
        }

        try {

            HashMap<String, String> map = new HashMap<>();
            map.put("type", eventType);
            MobclickAgent.onEvent(context.getApplicationContext(), eventType, map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
