// Stand-in for Umeng push (com.umeng.message). The served push 6.0.1 needs Umeng common, which fails to
// load on the JVM (VerifyError); this plain stand-in has no push channel, so register reports a failure
// on the main looper and the app goes on without a device token.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
    private static volatile PushAgent instance;
    private String resourcePackageName;

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        if (instance == null) {
            synchronized (PushAgent.class) {
                if (instance == null) instance = new PushAgent();
            }
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "push service not available");
            }
        });
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public String getResourcePackageName() {
        return resourcePackageName;
    }

    public void onAppStart() {
    }
}
