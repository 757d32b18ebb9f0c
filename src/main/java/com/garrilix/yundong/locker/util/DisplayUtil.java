package com.garrilix.yundong.locker.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Unit conversions and screen scale factors measured against a 720x1280 baseline.
 */
public class DisplayUtil {

    /**
     * Scales are cached once per process and are never recomputed, even if the screen
     * configuration changes.
     */
    public static Float widthScale;
    public static Float heightScale;

    public static int dp2px(Context context, float dipValue) {
        // The cast truncates toward zero, so 1.5dp at density 1.0 gives 1px.
        return (int) applyUnit(context, TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float spValue) {
        return (int) applyUnit(context, TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Apply units
     *
     * @param context Context
     * @param unit    Dimension unit type
     * @param value   Value to be converted according to the unit
     * @param metrics Application screen metrics
     * @return Dimension value in accordance with the app screen
     */
    public static float applyUnit(Context context, int unit, float value, DisplayMetrics metrics) {
        // Units 0 to 5 other than dip and sp are not handled and fall through to return 0.
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_DIP:
            case TypedValue.COMPLEX_UNIT_SP:
                return TypedValue.applyDimension(unit, value, metrics);
            // Units 6 to 10 are app-specific: reverse conversions and screen-scaled values
            case 6:
                // Reverse conversion from px to dp: at density 2.0, 100px gives 50.
                return value / metrics.density;
            case 7:
                return value / metrics.scaledDensity;
            case 8:
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value * getHeightScale(context), metrics);
            case 9:
                return value * getHeightScale(context);
            case 10:
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value * getWidthScale(context), metrics);
        }

        return 0;
    }

    public static float getWidthScale(Context context) {
        if (widthScale == null) {
            // Actual screen width (relative to 720)
            int screenWidth = getScreenWidth(context);
            // The width is converted to dp and doubled, then divided by 720. A 1080px screen at
            // density 3.0 gives 1080*2/(3*720) = 1.0.
            widthScale = screenWidth * 2f / (getDensity(context) * 720f);
        }
        return widthScale;
    }

    public static float getHeightScale(Context context) {
        if (heightScale == null) {
            // Actual screen height (relative to 1280)
            int screenHeight = getScreenHeight(context);
            // At density 3.0, 1920px gives 1920*2/(3*1280) = 1.0.
            heightScale = screenHeight * 2f / (getDensity(context) * 1280f);
        }
        return heightScale;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
