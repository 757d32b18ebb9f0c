/*
 * Shows a dialog that asks the user to turn on daily sign-in reminders or to stop being asked. The
 * remind button opens the notification settings and requests calendar access.
 * onRequestPermissionsResult then either writes a daily calendar event, built by
 * computeNextReminderTime and addCalendarReminder, or just closes. The cancel and no-remind
 * buttons store a flag in Hawk so the dialog is suppressed later. Cancel also runs
 * handleNewUserAd, which chooses between a delayed close, finishing the host activity and posting
 * an app-exit event.
 */
package com.garrilix.yundong.dialog.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.garrilix.yundong.Bean.ExitAppEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.DateUtil;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.PermissionUtil;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.calendar.CalendarEvent;
import com.garrilix.yundong.calendar.CalendarHelper;
import com.garrilix.yundong.click.RewardVideoRates;
import com.garrilix.yundong.dialog.BaseDialogFragment;
import com.garrilix.yundong.home.ad.utils.AdCodeUtils;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Relies on fields from BaseDialogFragment (activity, logTag, isLoaded, isBound, viewReady, tag),
 * which show() resets and handleNewUserAd reads.
 */
public class SignRemindDialog extends BaseDialogFragment implements View.OnClickListener {

    public ImageView closeButton;
    public TextView remindButton;
    public TextView cancelButton;
    public TextView noRemindButton;
    public RelativeLayout tipsLayout;
    /**
     * The morning text is the title onRequestPermissionsResult gives the calendar event once
     * access is granted.
     */
    public static String morningTipText = "【运动有钱】您的清晨红包已到账，24:00前不领作废";
    public static String noonTipText = "【运动有钱】您的午间红包已到账，24:00前不领作废";
    public static String eveningTipText = "【运动有钱】您的晚上红包已到账，24:00前不领作废";

    /**
     * The arguments bundle is empty because the dialog takes no parameters.
     */
    public static SignRemindDialog newInstance() {
        SignRemindDialog signRemindDialog = new SignRemindDialog();
        Bundle bundle = new Bundle();
        signRemindDialog.setArguments(bundle);
        return signRemindDialog;
    }

    @Override
    public void initData() {
        // Back closes the dialog through closeDialog but returns false, so the key is not consumed
        // and the dialog's own back handling still runs.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeDialog();
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * 初始化界面
     */
    @Override
    public void bindViews(View view) {
        // This tag labels the log lines written by addCalendarReminder.
        logTag = "SignRemindDialogFragment";
        closeButton = view.findViewById(R.id.dialog_close);
        remindButton = view.findViewById(R.id.qd_remind_btn);
        cancelButton = view.findViewById(R.id.qd_cancel_btn);
        noRemindButton = view.findViewById(R.id.no_remind_btn);
        tipsLayout = view.findViewById(R.id.qd_tips_lay);
        TextView tipsAmount = view.findViewById(R.id.qd_tips1);
        Context context = getContext();
        if (context != null) {
            // The tip resource is formatted with the stored sign reward count, or "20" when none
            // is saved, and parsed as HTML so markup in the string renders. The step is skipped
            // when the fragment has no context.
            tipsAmount.setText(Html.fromHtml(
                    context.getString(R.string.exit_dialog_tips, Hawk.get("KEY_SIGN_RMB_COUNT", "20"))));
        }
        // When notifications are already on, the remind button is hidden, which also removes the
        // only tap path to the calendar permission request.
        if (PermissionUtil.isNotificationEnabled()) { // 已经有通知权限
            remindButton.setVisibility(View.GONE);
            hideTipsIfEmpty();
        } else {
            remindButton.setVisibility(View.VISIBLE);
        }

        closeButton.setOnClickListener(this);
        remindButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        noRemindButton.setOnClickListener(this);
    }

    public final void hideTipsIfEmpty() {
        if (tipsLayout == null) {
        }
    }

    /**
     * Runs after cancel. For a new user whose KEY_NEW_USER_CLICK_AD flag is still true (true when
     * unset), the flag is cleared so this branch runs once per install. The dialog then closes
     * after the default click interval, with the action listener removed first, only if isLoaded
     * is set, the rate check returns DELAYED_CLOSE and isBound is false. Otherwise the host
     * activity is finished when today's channel check is done, and the dialog closes. Whenever
     * that check is false, an ExitAppEvent(true) is posted whichever branch ran.
     */
    public final void handleNewUserAd() {
        boolean isDoneAllOnTestDevices = DateUtil.isDoneTodayForChannel(4);
        if (!AdCodeUtils.isOldUser() &&
                Hawk.get("KEY_NEW_USER_CLICK_AD", Boolean.TRUE)) {
            Hawk.put("KEY_NEW_USER_CLICK_AD", Boolean.FALSE);
            if (isLoaded && RewardVideoRates.checkXshbShow() == RewardVideoRates.DELAYED_CLOSE && !isBound) {
                removeActionListener();
                MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                    @Override
                    public void run() {
                        viewReady = false;
                        closeDialog();
                    }
                }, ClickIntervalUtils.defaultClickInterval);
            }
        } else {
            if (isDoneAllOnTestDevices) {
                finishHostActivity();
            }
            closeDialog();
        }
        if (!isDoneAllOnTestDevices) {
            EventBus.getDefault().post(new ExitAppEvent(true));
            closeDialog();
        }
    }

    // 查看应用通知设置
    public final void openNotificationSettings() {
        try {
            // 获取ApplicationInfo，获取不到直接返回
            Context context = AppApplication.getContext();
            if (context == null) {
                return;
            }
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo == null) {
                return;
            }

            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

            // Both the Settings extras and the plain app_package/app_uid keys carry the same
            // package name and uid, so the screen finds the app whichever keys it reads.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, appInfo.uid);

            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", appInfo.uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 出现异常则跳转到应用设置界面
            Context context = AppApplication.getContext();
            if (context == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    public final void finishHostActivity() {
        if (activity != null) {
            activity.finish(); // 完成退出
        }
    }

    /**
     * Returns epoch milliseconds for tomorrow at a fixed slot: 0 gives 8:30, 1 gives 12:15, 2
     * gives 18:30 and 3 gives 20:00. For example, timeType 0 on 31 January at 22:10 moves to 1
     * February, because add carries across month and year ends, and then sets 08:30:00.
     * Milliseconds keep their value from the moment of the call.
     */
    public final long computeNextReminderTime(int timeType) {
        // Any timeType outside 0 to 3 leaves this value as the result, which is the current time.
        long rTimeStamp = System.currentTimeMillis();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        switch (timeType) {
            case 0:
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 8);
                calendar.set(Calendar.MINUTE, 30);
                calendar.set(Calendar.SECOND, 0);
                rTimeStamp = calendar.getTimeInMillis();
                break;
            case 1:
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                calendar.set(Calendar.MINUTE, 15);
                calendar.set(Calendar.SECOND, 0);
                rTimeStamp = calendar.getTimeInMillis();
                break;
            case 2:
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 18);
                calendar.set(Calendar.MINUTE, 30);
                calendar.set(Calendar.SECOND, 0);
                rTimeStamp = calendar.getTimeInMillis();
                break;
            case 3:
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 20);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                rTimeStamp = calendar.getTimeInMillis();
                break;
            default:
                break;
        }

        return rTimeStamp;
    }

    /**
     * Writes a daily repeating calendar event that starts at startTime and lasts duration minutes,
     * then dismisses the dialog whatever the result. Result 0 is logged and shown as a success
     * toast, while -1 (failure) and -2 (no permission) are only logged.
     */
    public final void addCalendarReminder(String title, long startTime, int duration) {
        // Nothing runs when the host activity is unavailable, including the dismiss.
        if (isActivityGone()) {
            return;
        }
        String description = "连续签到7天获得更多金币";
        String location = Hawk.get("KEY_LOCATION", "");
        // Duration is in minutes, so 5 gives 5 × 60 × 1000 = 300000 ms. The product is computed in
        // int, so duration must stay below 35792 to avoid overflow.
        long endTime = startTime + duration * 60 * 1000;
        // The iCalendar rule FREQ=DAILY;INTERVAL=1 repeats the event every day.
        CalendarEvent calendarEvent = new CalendarEvent(title, description, location, startTime, endTime, 0, "FREQ=DAILY;INTERVAL=1");
        int resultCode = CalendarHelper.addCalendarEvent(activity, calendarEvent);
        if (resultCode == 0) {
            Logger.error(logTag, "添加提醒成功");
            ToastUtils.postShortToast("添加提醒成功");
        } else if (resultCode == -1) {
            Logger.error(logTag, "添加提醒失败");
        } else if (resultCode == -2) {
            Logger.error(logTag, "没有权限");
        }
        dismissAllowingStateLoss();
    }

    /**
     * Every close in this class goes through here and passes true to the base dismissDialog.
     */
    public final void closeDialog() {
        super.dismissDialog(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sign_remind;
    }

    @Override
    public void onClick(View v) {
        // no_remind and cancel both store KEY_NO_SHOW_REMIND_DIALOG as true. Only cancel goes on
        // into handleNewUserAd.
        switch (v.getId()) {
            case R.id.no_remind_btn:
                Hawk.put("KEY_NO_SHOW_REMIND_DIALOG", Boolean.TRUE);
                closeDialog();
                break;
            case R.id.dialog_close:
                closeDialog();
                break;
            case R.id.qd_remind_btn:
                openNotificationSettings();
                // 日历提醒: the dialog closes in onRequestPermissionsResult (100)
                requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 100);
                // The report fires on every tap, before the permission outcome is known.
                EventReporter.getInstance().reportEvent(activity, "count_add_remind");
                break;
            case R.id.qd_cancel_btn:
                Hawk.put("KEY_NO_SHOW_REMIND_DIALOG", Boolean.TRUE);
                handleNewUserAd();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant is judged by the first entry, which is READ_CALENDAR because it is requested
        // first.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The reminder starts tomorrow at 8:30 and lasts 5 minutes.
                long startTime = computeNextReminderTime(0);
                addCalendarReminder(morningTipText, startTime, 5);
            } else {
                closeDialog();
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The dialog shows only with a non-null manager. isLoaded and isBound are reset on every
        // show, so handleNewUserAd's delayed-close test starts from false each time.
        if (manager != null && manager.beginTransaction() != null) {
            isLoaded = false;
            isBound = false;
            this.tag = tag;
            Logger.debug(tag, "===上报模块===");
            super.show(manager, tag);
        }
    }
}
