/*
 * Converts dp to whole pixels, falling back to a fixed factor of 2 when the display metrics cannot
 * be read.
 */
package com.garrilix.yundong.Utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;

public class DensityUtil {
    static {
        Locale locale = Locale.CHINESE;
    }

    public static int dpToPxSafe(Context context,float dp){
        DisplayMetrics dm = null;
        try {
            dm = context.getResources().getDisplayMetrics();
        } catch (Exception e) {
        }
        // At density 3.0, 10 dp gives 30.5, which truncates to 30; without metrics the same 10 dp
        // gives 20.
        int px = (int) (dm != null ? (dp * dm.density + 0.5f) : (dp * 2.0f));
        return px;
    }
}
