// Stand-in for TodayStepCounter (com.today.step.lib, not served): counts today's steps from the
// step-counter sensor (cumulative since boot) against a per-day baseline kept in SharedPreferences,
// answers them over ISportStepInterface and, when enabled, shows them in an ongoing notification whose
// click goes to the app's BaseClickBroadcast receiver.
package com.today.step.lib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TodayStepService extends Service implements SensorEventListener {
    public static final String INTENT_NAME_ENABLE_NOTIFICATION = "enableNotification";
    private static final String PREFS = "today_step_counter";
    private static final String CHANNEL_ID = "today_step";
    private static final int NOTIFICATION_ID = 0x5eb;

    private SharedPreferences prefs;
    private SensorManager sensorManager;
    private boolean notificationEnabled;
    private final Handler main = new Handler(Looper.getMainLooper());

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return todaySteps();
        }

        @Override
        public void enableNotification(final boolean enable) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    setNotificationEnabled(enable);
                }
            });
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        notificationEnabled = prefs.getBoolean("notification", false);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Without a step-counter sensor this stub registers no listener and counts no steps,
        // unlike TodayStepCounter, which then counts steps from the accelerometer.
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        readNotificationExtra(intent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        readNotificationExtra(intent);
        return binder;
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    private void readNotificationExtra(Intent intent) {
        if (intent != null && intent.hasExtra(INTENT_NAME_ENABLE_NOTIFICATION)) {
            setNotificationEnabled(intent.getBooleanExtra(INTENT_NAME_ENABLE_NOTIFICATION, false));
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    synchronized int todaySteps() {
        return today().equals(prefs.getString("date", "")) ? prefs.getInt("steps", 0) : 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_STEP_COUNTER) return;
        long sinceBoot = (long) event.values[0];
        synchronized (this) {
            String today = today();
            long baseline = prefs.getLong("baseline", -1);
            int steps = prefs.getInt("steps", 0);
            if (!today.equals(prefs.getString("date", "")) || baseline < 0) {
                // new day (or first reading): count from here
                baseline = sinceBoot;
                steps = 0;
            } else if (sinceBoot < baseline) {
                // the counter restarted with a reboot: keep what today already had
                baseline = sinceBoot - steps;
            }
            steps = (int) (sinceBoot - baseline);
            prefs.edit().putString("date", today).putLong("baseline", baseline).putInt("steps", steps).apply();
        }
        if (notificationEnabled) showNotification();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    void setNotificationEnabled(boolean enable) {
        notificationEnabled = enable;
        prefs.edit().putBoolean("notification", enable).apply();
        if (enable) {
            showNotification();
        } else {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) manager.cancel(NOTIFICATION_ID);
        }
    }

    private void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "计步", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent click = new Intent(BaseClickBroadcast.ACTION_NOTIFICATION_CLICK).setPackage(getPackageName());
        PendingIntent pending = PendingIntent.getBroadcast(this, 0, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText("今日步数 " + todaySteps())
                .setOngoing(true)
                .setContentIntent(pending);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
