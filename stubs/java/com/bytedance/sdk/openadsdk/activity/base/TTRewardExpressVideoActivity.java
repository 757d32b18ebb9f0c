// Stand-in for Pangle / CSJ (com.bytedance.sdk.openadsdk, ad SDK, not served): plain stand-in; the SDK's express reward video screen.
package com.bytedance.sdk.openadsdk.activity.base;

public class TTRewardExpressVideoActivity extends TTRewardVideoActivity {
}
