/*
 * Starts the Tencent X5 web engine with the app-wide context, applying the speedy class-loader
 * setting through initTbsSettings before calling initX5Environment; the callback only logs whether
 * view initialisation finished.
 */
package com.garrilix.yundong.ad;

import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.Logger;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class X5Initializer {
    public static void init(){
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5内核初始化完成的回调
                Logger.debug("QdBizApplication", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };

        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(AppApplication.appContext, cb);
    }
}
