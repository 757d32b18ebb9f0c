/*
 * Checks whether the app may draw overlay windows and whether its notifications are enabled. The
 * overlay check picks its method by SDK level: reflection on AppOpsManager for Android 4.4 to 5.1,
 * Settings.canDrawOverlays for Android 6 and 7, and either canDrawOverlays or the AppOps mode from
 * Android 8 on. Notification state is read through NotificationManagerCompat with the application
 * context.
 */
package com.garrilix.yundong.Utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PermissionUtil {

    /**
     * A null context and versions below KitKat are both reported as allowed without any check.
     */
    public static boolean hasOverlayPermission(Context context) {
        if (context == null)
            return true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            // 通过反射调用 AppOpsManager.checkOp 检查悬浮窗权限 (op 24)
            try {
                Class cls = Class.forName("android.content.Context");
                Field opsServiceField = cls.getDeclaredField("APP_OPS_SERVICE");
                opsServiceField.setAccessible(true);
                // APP_OPS_SERVICE is a static field, so the argument passed to get is ignored; a
                // value that is not a String gives false.
                Object obj = opsServiceField.get(cls);
                if (!(obj instanceof String)) {
                    return false;
                }
                String serviceName = (String) obj;
                obj = cls.getMethod("getSystemService", new Class[]{String.class}).invoke(context, new Object[]{serviceName});
                cls = Class.forName("android.app.AppOpsManager");
                Field modeAllowedField = cls.getDeclaredField("MODE_ALLOWED");
                modeAllowedField.setAccessible(true);
                Method checkOp = cls.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                // Outside an incoming binder call, Binder.getCallingUid returns the app's own UID,
                // so this checks the app's own op.
                int result = (Integer) checkOp.invoke(obj, new Object[]{24, Binder.getCallingUid(), context.getPackageName()});
                int mode = modeAllowedField.getInt(cls);
                // True only when checkOp returns the same value as AppOpsManager.MODE_ALLOWED; any
                // reflection failure above lands in the catch and gives false.
                return mode == result;
            } catch (Exception e) {
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (null == appOpsMgr) {
                return false;
            }
            int mode = appOpsMgr.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(), context.getPackageName());
            // On Android 8 and above, either the settings check or an allowed AppOps mode is
            // enough to report permission.
            return Settings.canDrawOverlays(context) || mode == AppOpsManager.MODE_ALLOWED;
        } else {
            return Settings.canDrawOverlays(context);
        }
    }

    public static boolean isNotificationEnabled() {
        // Starts as true, so the method reports notifications as enabled unless the manager says
        // otherwise.
        boolean isOpened = true;
        NotificationManagerCompat manager = NotificationManagerCompat.from(AppApplication.getContext());
        if (manager != null) {
            isOpened = manager.areNotificationsEnabled();
            Logger.error("checkNotifySetting", " isOpened = " + isOpened);
        }
        return isOpened;
    }
}
