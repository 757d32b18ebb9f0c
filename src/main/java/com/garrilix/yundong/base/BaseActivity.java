package com.garrilix.yundong.base;

import android.app.Activity;

/**
 * Plain base of the app's simple screens (About, settings).
 */
public class BaseActivity extends Activity {
}
