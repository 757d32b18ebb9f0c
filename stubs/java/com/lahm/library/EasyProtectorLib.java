// Stand-in for EasyProtector (com.lahm.library, not served): root, emulator and Xposed checks from
// android.os.Build and the file system.
package com.lahm.library;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class EasyProtectorLib {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
            "/vendor/bin/su", "/su/bin/su", "/system/app/Superuser.apk"};
    private static final String[] EMULATOR_FILES = {"/dev/qemu_pipe", "/dev/socket/qemud", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/socket/genyd", "/dev/socket/baseband_genyd"};

    public static boolean checkIsRoot() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) return true;
        for (String path : SU_PATHS) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        StringBuilder found = new StringBuilder();
        check(found, "fingerprint", Build.FINGERPRINT != null && (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")));
        check(found, "model", Build.MODEL != null && (Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")));
        check(found, "manufacturer", Build.MANUFACTURER != null && Build.MANUFACTURER.contains("Genymotion"));
        check(found, "brand", Build.BRAND != null && Build.BRAND.startsWith("generic") && Build.DEVICE != null && Build.DEVICE.startsWith("generic"));
        check(found, "product", "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT) || "vbox86p".equals(Build.PRODUCT)
                || (Build.PRODUCT != null && Build.PRODUCT.startsWith("sdk_gphone")));
        check(found, "hardware", "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE) || "vbox86".equals(Build.HARDWARE));
        for (String path : EMULATOR_FILES) {
            check(found, path, new File(path).exists());
        }
        boolean emulator = found.length() > 0;
        if (callback != null) {
            callback.findEmulator(emulator ? "emulator: " + found : "device: " + Build.MANUFACTURER + " " + Build.MODEL);
        }
        return emulator;
    }

    public static boolean checkIsXposedExist() {
        try {
            ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedHelpers");
            return true;
        } catch (Throwable e) {
            return new File("/system/framework/XposedBridge.jar").exists();
        }
    }

    private static void check(StringBuilder found, String name, boolean hit) {
        if (hit) found.append(found.length() > 0 ? "," : "").append(name);
    }
}
