/*
 * Receives WeChat SDK results. Each incoming intent, first or new, goes to the SDK's handleIntent
 * with this activity as handler, and the activity then finishes without showing anything. onResp
 * rebroadcasts the code of a successful SendAuth response inside this app; requests and all other
 * responses are ignored.
 */
package com.garrilix.yundong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garrilix.yundong.consdef.WechatConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen (the SDK starts <package>.wxapi.WXEntryActivity with its answer): a granted
 * sign-in (SendAuth, state "wechat_sdk_bind") hands its code to WithDrawActivity's receiver.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument is false, so the API object is created without signature checking.
        wxApi = WXAPIFactory.createWXAPI(this, WechatConfig.APP_ID, false);
        wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest callback.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent("com.updata.personal");
            // setPackage limits delivery to this app's receivers; the code travels as the
            // wechat_code extra.
            intent.setPackage(getPackageName());
            intent.putExtra("wechat_code", ((SendAuth.Resp) resp).code);
            sendBroadcast(intent);
        }
    }
}
