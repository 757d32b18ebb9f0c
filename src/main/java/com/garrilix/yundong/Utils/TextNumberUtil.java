/*
 * Parses and formats numbers taken from strings and config. The parse methods accept decimal text
 * or a 0x-prefixed hex string and return a caller default instead of throwing, and the withdraw
 * progress uses that parsing to read its gold target from the app config.
 */
package com.garrilix.yundong.Utils;

import android.text.TextUtils;

import com.garrilix.yundong.home.model.AppConfigModel;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 数字的相关工具类
 */
public class TextNumberUtil {
    /**
     * @param doneGold 已经完成的金币数
     * @Description: 返回提现进度
     */
    public static String formatWithdrawProgress(int doneGold) {
        // An unset or unparseable target becomes 10000, and the check below also replaces zero or
        // negatives, so the ratio is never Infinity or NaN; for example 2500 of 10000 gives "0.25"
        // and 1234 gives "0.12".
        int totalGold = TextNumberUtil.parseIntOrDefault(AppConfigModel.appConfig.getWithdraw_gold(), 10000);
        if (totalGold <= 0) {
            totalGold = 10000;
        }
        float lastDegree = (float) doneGold / (float) totalGold;
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(lastDegree);
    }

    public static String extractDigits(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        String result = "";
        try {
            // Removes every non-digit, so "a1b2 3" becomes "123"; signs and decimal points are
            // dropped too.
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(src);
            if (m != null) {
                result = m.replaceAll("").trim();
            }
        } catch (Exception e) {
        }
        Logger.e("getStringNum", "result = " + result);
        return result;

    }

    public static int parseInt(String hex) {
        return parseIntOrDefault(hex, 0);
    }

    public static int parseIntOrDefault(String hex, int defValue) {
        int value = defValue;
        if (hex != null && hex.length() != 0) {
            boolean isHex = hex.startsWith("0x");
            String hexString = isHex ? hex.substring(2) : hex;
            try {
                if (!isHex) {
                    value = Integer.parseInt(hexString);
                } else {
                    // Hex is parsed as a long and then narrowed, so "0xFF" gives 255 and
                    // "0xFFFFFFFF" wraps to -1; only lowercase 0x counts, so "0X10" goes to
                    // decimal parsing and returns the default.
                    value = ((Number) Long.valueOf(Long.parseLong(hexString, 16))).intValue();
                }
            } catch (Exception e) {
            }
        }
        return value;
    }

    public static float parseFloat(String hex) {
        return parseFloatOrDefault(hex, 0);
    }

    public static float parseFloatOrDefault(String hex, int defValue) {
        float value = (float) defValue;
        if (hex != null && hex.length() != 0) {
            boolean isHex = hex.startsWith("0x");
            String hexString = isHex ? hex.substring(2) : hex;
            try {
                if (!isHex) {
                    value = Float.parseFloat(hexString);
                } else {
                    value = ((Number) Long.valueOf(Long.parseLong(hexString, 16))).intValue();
                }
            } catch (Exception e) {
            }
        }
        return value;
    }
}
