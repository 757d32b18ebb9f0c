/*
 * Converts dp to pixels with the current display density, rounding to the nearest pixel.
 */
package com.garrilix.yundong.Utils;

import android.content.Context;

public class DimenUtil {
    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        // 获取屏幕密度
        Logger.debug("DimenUtil", "context.getResources().getDisplayMetrics().density=" + context.getResources().getDisplayMetrics().density);
        float scale = context.getResources().getDisplayMetrics().density;
        // At density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which becomes 28; a null context throws
        // here, and there is no fallback.
        return (int) (dpValue * scale + 0.5f);
    }
}
