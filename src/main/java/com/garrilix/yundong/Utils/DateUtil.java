/*
 * Answers whether a daily task or check-in is already done today. Each type number maps to a Hawk
 * key that stores the date of the last completion, and that value counts only if it equals today's
 * local date string from getTodayDate.
 */
package com.garrilix.yundong.Utils;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    /**
     * Formats the current time in the device's default time zone as yyyy-MM-dd, so a stored date
     * stops matching after local midnight.
     */
    public static String getTodayDate() {
        String result = "";
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        result = sdf.format(d);
        return result;
    }

    //完成对应任务
    public static boolean isDoneTodayForTask(int taskType) {
        String doneTime = "";
        // Types 5 to 15 each read one key; any other type keeps the empty string and so reports
        // not done.
        switch (taskType) {
            case 5:
                // Hawk.get without a default returns null for a key never written, and equals then
                // gives false.
                doneTime = Hawk.get("KEY_CLICK_TT_SPLASH_DATE");
                break;
            case 6:
                doneTime = Hawk.get("KEY_CLICK_TX_SPLASH_DATE");
                break;
            case 7:
                doneTime = Hawk.get("KEY_CLICK_SIGN_AD_DATE");
                break;
            case 8:
                doneTime = Hawk.get("KEY_CM_GAME_REWARD");
                break;
            case 9:
                doneTime = Hawk.get("KEY_APP_START_TIMES_DATE");
                break;
            case 10:
                doneTime = Hawk.get("KEY_ADD_GOLD_DATE", "");
                break;
            case 11:
                doneTime = Hawk.get("KEY_REQUEST_FLOAT_WINDOW_DATE", "");
                break;

            case 12:
                doneTime = Hawk.get("KEY_WIFI_DETECT_TASK", "");
                break;
            case 13:
                doneTime = Hawk.get("KEY_WIFI_SIGNAL_TASK", "");
                break;
            case 14:
                doneTime = Hawk.get("KEY_NET_CS_TASK", "");
                break;
            case 15:
                doneTime = Hawk.get("KEY_WIFI_NET_TASK", "");
                break;
            default:
                break;
        }
        String todayDate = DateUtil.getTodayDate();
        // The match is by exact string, so a value saved on an earlier day, or saved in another
        // format, counts as not done.
        return TextUtils.isEmpty(todayDate) ? true : todayDate.equals(doneTime);
    }

    //完成签到
    public static boolean isDoneTodayForChannel(int type) {
        String doneTime = "";
        switch (type) {
            case 1:
                doneTime = Hawk.get("KEY_GAME_CENTER_QD_DATE");
                break;
            case 2:
                doneTime = Hawk.get("KEY_BROWSER_QD_DATE");
                break;
            case 3:
                doneTime = Hawk.get("KEY_SHOPPING_QD_DATE");
                break;
            case 4:
                doneTime = Hawk.get("KEY_SYN_REMIND");
                break;
        }
        String todayDate = DateUtil.getTodayDate();
        return TextUtils.isEmpty(todayDate) ? true : todayDate.equals(doneTime);
    }
}
