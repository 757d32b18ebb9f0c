package com.garrilix.yundong.Utils;

import android.util.Log;

/**
 * A log util used to format some important log message.
 * <p>
 * All log format:<br>
 * <b>tag</b>--><b>message</b><br>
 * </p>
 * A logger for android, can be closed when need.
 */
public final class Logger {

    /**
     * Param enableDebug the switch for debug log
     */
    public static final boolean enableDebug = AppApplication.debug;
    /**
     * Param enableInfo the switch for info log
     */
    public static final boolean enableInfo = AppApplication.debug;
    /**
     * Param enableWarn the switch for warning log
     */
    public static final boolean enableWarn = AppApplication.debug;
    /**
     * Param enableError the switch for error log
     */
    public static final boolean enableError = AppApplication.debug;


    /**
     * Param Logger send a debug message
     *
     * @param tag     tag of log
     * @param message message will be send
     * @return log result
     */
    public static int d(String tag, String message) {
        // The switches are fixed when the class loads, so changing AppApplication.debug later has
        // no effect; 0 is returned when disabled.
        if (enableDebug) {
            // String.valueOf turns a null message into "null" so Log never receives null text.
            return Log.d(tag, String.valueOf(message));
        }
        return 0;
    }

    /**
     * Param Logger send a error message
     *
     * @param tag     tag of log
     * @param message message will be send
     * @return log result
     */
    public static int e(String tag, String message) {
        if (enableError) {
            return Log.e(tag, String.valueOf(message));
        }
        return 0;
    }

    /**
     * Param Logger send a info message
     *
     * @param tag     tag of log
     * @param message message will be send
     * @return log result
     */
    public static int i(String tag, String message) {
        if (enableInfo) {
            return Log.i(tag, String.valueOf(message));
        }
        return 0;
    }

    /**
     * Param Logger send a warn message
     *
     * @param tag     tag of log
     * @param message message will be send
     * @return log result
     */
    public static int w(String tag, String message) {
        if (enableWarn) {
            return Log.w(tag, String.valueOf(message));
        }
        return 0;
    }

    public static int debug(String tag, String message) {
        return d(tag, message);
    }

    public static int error(String tag, String message) {
        return e(tag, message);
    }

    public static int info(String tag, String message) {
        return i(tag, message);
    }

    public static int warn(String tag, String message) {
        return w(tag, message);
    }
}
