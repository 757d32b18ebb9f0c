/*
 * Rescales each activity's display metrics so the screen is always 360 dp wide. The first call
 * records the system density and font scale and registers a callback that keeps the font scale
 * current. Every call then writes the derived density, scaledDensity and densityDpi into the
 * activity's own resources.
 */
package com.garrilix.yundong.Utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * @Description: 屏幕适配
 */

public class ScreenAdapter {

    //获取系统屏幕的density
    public static float density;

    /**
     * The font-scaled density captured from the application; it is updated whenever the
     * configuration reports a positive font scale.
     */
    public static float scaledDensity;

    public static float setScaledDensity(float scaledDensity) {
        ScreenAdapter.scaledDensity = scaledDensity;
        return scaledDensity;
    }

    /**
     * A density of 0 means the system values are not yet captured, so the capture and callback
     * registration happen only on the first call.
     */
    public static void adaptScreen(final Application application, Activity activity) {
        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        if (density == 0) {
            density = displayMetrics.density;

            scaledDensity = displayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // Reading from the application's resources picks up the user's new font
                        // size; this code changes only the activity metrics, not the
                        // application's.
                        setScaledDensity(application.getResources().getDisplayMetrics().scaledDensity);
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }
        //适配宽度
        float targetDensity = displayMetrics.widthPixels / 360F;
        // Keeps the user's font ratio: with system density 3.0 and scaledDensity 3.3, which is a
        // font scale of 1.1, a width of 1080 px gives 3.0 × 1.1 = 3.3.
        float targetScaleDensity = targetDensity * (scaledDensity / density);

        // 160 dpi corresponds to density 1.0, so a density of 3.0 gives 480 dpi.
        int targetDpi = (int) (targetDensity * 160);
        //替换
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        // The metrics are changed in place, so layouts inflated before this call keep the
        // dimensions they already resolved.
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetScaleDensity;
        activityMetrics.densityDpi = targetDpi;
    }

}
