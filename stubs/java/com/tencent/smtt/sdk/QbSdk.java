// Stand-in for Tencent TBS/X5 (com.tencent.smtt): QbSdk init. The X5 core is never available here, so init
// reports core init done and view init false (the system WebView is used), asynchronously on the main looper.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    private static final Map<String, Object> settings = new HashMap<>();

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initTbsSettings(Map<String, Object> map) {
        // These settings are only stored and never read here, so unlike TBS they change nothing.
        settings.putAll(map);
    }

    public static void initX5Environment(Context context, final PreInitCallback cb) {
        if (cb == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onCoreInitFinished();
                cb.onViewInitFinished(false);
            }
        });
    }
}
