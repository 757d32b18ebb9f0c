/*
 * Opens a WeChat mini program page through the WeChat Open SDK: it builds a launch request,
 * registers the app ID with a newly created IWXAPI and sends the request, which WeChat then
 * handles outside this app.
 */
package com.garrilix.yundong.Utils;

import android.util.Log;

import com.garrilix.yundong.consdef.ApiConfig;
import com.garrilix.yundong.consdef.WechatConfig;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MiniProgramLauncher {
    public static void launchMiniProgram() {
        WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
        launchMiniProgramReq.userName = "YOUR_MINI_PROGRAM_USERNAME"; //拉起的小程序的username
        launchMiniProgramReq.path = "pages/index/index";    //拉起小程序页面的可带参路径
        // Only debug builds can pick the mini program version, from the Hawk host flag that
        // defaults to true; release builds always ask for version 0.
        if (AppApplication.isDebug()) {
            final boolean test = Hawk.get(ApiConfig.hostConfigKey, true);
            if (test) {
                launchMiniProgramReq.miniprogramType = 0;//正式版
            } else {
                launchMiniProgramReq.miniprogramType = 2;//体验版
            }
        } else {
            launchMiniProgramReq.miniprogramType = 0;//正式版
        }
        // The measured time covers only creating and registering the API object, and it is only
        // logged.
        long starttime = System.currentTimeMillis();
        IWXAPI api = WXAPIFactory.createWXAPI(AppApplication.getContext(), WechatConfig.APP_ID, false);
        api.registerApp(WechatConfig.APP_ID);
        long endtime = System.currentTimeMillis();
        long spend_time = endtime - starttime;
        Log.e("SynWeChartStepUtil", "registerToWX init spend =" + spend_time);
        if (api != null) {
            api.sendReq(launchMiniProgramReq);
        }
    }
}
