// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, not served): plain stand-in; its reward video screen.
package com.kwad.sdk.api.proxy.app;

import android.app.Activity;

public class KsRewardVideoActivity extends Activity {
}
