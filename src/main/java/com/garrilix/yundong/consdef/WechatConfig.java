/*
 * Holds the WeChat app id, app secret and OAuth API base URL as plain constants that callers read
 * directly; nothing here is computed.
 */
package com.garrilix.yundong.consdef;

/**
 * WeChat settings: the app's WeChat app id and secret (placeholders until the app is registered with
 * WeChat) and the base URL of WeChat's OAuth API (sns/oauth2/access_token, sns/userinfo).
 * WeChat's service is https://api.weixin.qq.com/; it is not rebuilt here, so the URL points at this
 * machine, where only a test plays WeChat.
 */
public class WechatConfig {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /** Must end with "/". */
    public static final String API_BASE_URL = "http://localhost:18081/";
}
