/*
 * Checks the device maker for the one ROM the app treats specially.
 */
package com.garrilix.yundong.Utils;

import android.os.Build;

/**
 * Vendor ROM check. On vivo's ROM with Android 8.1.0 the overlay-permission settings screen can't
 * be opened, so callers skip it there (they test the version themselves).
 */
public class RomUtils {

    public static boolean isSpecialRom() {
        // Compared against Build.MANUFACTURER ignoring case. isKnownRom and isRestrictedRom give
        // the same answer, so changing this test changes all three.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isKnownRom() {
        return isSpecialRom();
    }

    public static boolean isRestrictedRom() {
        return isSpecialRom();
    }
}
