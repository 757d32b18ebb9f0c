// Stand-in for Pangle / CSJ (com.bytedance.sdk.openadsdk, ad SDK, not served): plain stand-in; the SDK's reward video screen.
package com.bytedance.sdk.openadsdk.activity.base;

import android.app.Activity;

public class TTRewardVideoActivity extends Activity {
}
