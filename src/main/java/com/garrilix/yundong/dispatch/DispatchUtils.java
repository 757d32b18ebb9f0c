/*
 * Recognises virtual task links and pulls the task name out of them. isDispatchUrl and getType
 * only delegate to isVirtual and getTaskName, so each pair always gives the same answer.
 */
package com.garrilix.yundong.dispatch;

import android.text.TextUtils;

/**
 * In-app "virtual" task links: {@code virtual://<task>}, with any parameters after it, e.g.
 * {@code virtual://appInstall&url=<encoded target>} (callers read "url=" between the '&'s).
 * JD app links ({@code openapp.jdmobile:}) count as virtual too: the callers open them from the
 * virtual branch. Task names are never null, because callers run contains() on them.
 */
public class DispatchUtils {

    public static final String SCHEME = "virtual://";
    public static final String JD_SCHEME = "openapp.jdmobile:";

    public static boolean isVirtual(String url) {
        // Null or empty input returns false instead of throwing.
        return !TextUtils.isEmpty(url) && (url.startsWith(SCHEME) || url.startsWith(JD_SCHEME));
    }

    public static boolean isDispatchUrl(String url) {
        return isVirtual(url);
    }

    public static String getTaskName(String url) {
        // Links with only the second scheme count as virtual but have no task name here, so they
        // return an empty string, never null.
        if (TextUtils.isEmpty(url) || !url.startsWith(SCHEME)) {
            return "";
        }
        String task = url.substring(SCHEME.length());
        for (char end : new char[]{'?', '&', '/'}) {
            int i = task.indexOf(end);
            if (i >= 0) {
                task = task.substring(0, i);
            }
        }
        return task;
    }

    public static String getType(String url) {
        return getTaskName(url);
    }
}
