/*
 * Wraps one SharedPreferences file named yunhu, opened in private mode, behind a lazily created
 * shared instance; values are read with an optional default and written synchronously.
 */
package com.garrilix.yundong.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpHelper {
    public SharedPreferences prefs;
    public static SpHelper instance;

    public SpHelper(Context context, String name, int mode) {
        prefs = context.getSharedPreferences(name, mode);
    }

    /**
     * Only the context passed on the first call opens the file; contexts from later calls are
     * ignored.
     */
    public static SpHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SpHelper.class) {
                if (instance == null) {
                    instance = new SpHelper(context, "yunhu",
                            Context.MODE_PRIVATE);
                }
            }
        }
        return instance;
    }


    public String getString(String key, String... defValue) {
        if (defValue.length > 0) {
            return prefs.getString(key, defValue[0]);
        } else {
            return prefs.getString(key, "");
        }
    }


    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        // commit writes to disk before returning, blocking the calling thread, and its success
        // flag is dropped.
        editor.putString(key, value).commit();
    }
}
