/*
 * Shows the settings screen: three switches stored through Hawk (net-flow floating window,
 * notification bar and locker), a list of feature rows built from the HomeMeFeaturesList intent
 * extra, and account destroy and exit actions. On creation it binds TodayStepService so that
 * notification changes can be forwarded to it once the service connects. Row clicks are routed by
 * the bean held in each row's tag to an update check, calendar removal, dispatch, feedback or a
 * web page. Permission requests use code 11 (overlay), 1000 (storage, then update check) and 1001
 * (calendar), and each is finished in onActivityResult or onRequestPermissionsResult. Account
 * dialogs keep their confirm buttons disabled until a per-second countdown field drops below zero.
 */
package com.garrilix.yundong.Ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.yundong.Bean.HomeMeFeatures;
import com.garrilix.yundong.Bean.LogoutEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.model.DestroyAccountModel;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.RomUtils;
import com.garrilix.yundong.Utils.SpHelper;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.Utils.SystemUtils;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.View.BarView;
import com.garrilix.yundong.View.BaseDialog;
import com.garrilix.yundong.View.ProgressDialog2;
import com.garrilix.yundong.base.BaseActivity;
import com.garrilix.yundong.calendar.CalendarEventUtils;
import com.garrilix.yundong.calendar.CalendarHelper;
import com.garrilix.yundong.dialog.fragment.SignRemindDialog;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.dispatch.DispatchUtils;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.home.service.PollingService;
import com.garrilix.yundong.listener.MessageListener;
import com.garrilix.yundong.netspeed.controller.FloatWindowManager;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.garrilix.yundong.update.presenter.AppUpdatePresenter;
import com.orhanobut.hawk.Hawk;
import com.today.step.lib.TodayStepService;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 * 用户设置界面
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as a field so onActivityResult can turn the switch off when overlay permission is still
     * missing after the settings screen returns.
     */
    public Switch flowSwitch;
    /**
     * Confirmation dialog for account destruction, held so showDestroyExitDialog can dismiss it
     * after the server replies.
     */
    public BaseDialog dialog;
    public Button destroyButton;
    public Button exitButton;
    /**
     * Seconds left before destroyButton is enabled; runDestroyCountdown decrements it and enables
     * the button once it falls below zero.
     */
    public int destroyCountdown;
    /**
     * Same role as destroyCountdown, but it gates exitButton through runExitCountdown.
     */
    public int exitCountdown;

    /**
     * Null until the service connection reports in; setNotificationBar skips the remote call while
     * it is null.
     */
    public com.today.step.lib.ISportStepInterface stepService;

    public ProgressDialog2 progressDialog;
    /**
     * Created lazily in checkAppUpdate; onRequestPermissionsResult uses it only if it exists, so
     * the storage-permission path resumes a check that was started there.
     */
    public AppUpdatePresenter updatePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        setupImmersionBar();
        // Binding completes asynchronously, so stepService can still be null when the user first
        // toggles the notification switch.
        bindStepService();
        // Must run after setContentView, because it looks up the switches and layouts of
        // activity_user_setting.
        initViews();
        EventReporter.getInstance().reportEvent(this, "count_into_function");
    }

    /**
     * 初始化沉浸条
     */
    public final void setupImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.fitsSystemWindows(true);
        immersionBar.navigationBarDarkIcon(true);
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.navigationBarColorTransform("#ffffff");
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();
    }


    /**
     * 绑定计步
     */
    public final void bindStepService() {
        Intent intent = new Intent(this, TodayStepService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the returned binder is
        // wrapped through the AIDL stub so its methods can be called.
        bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                stepService = com.today.step.lib.ISportStepInterface.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * 检查版本更新
     */
    public final void checkAppUpdate() {
        Logger.info("AppUpdatePresenter", "initUpdateApp ------ ");
        if (updatePresenter == null) {
            updatePresenter = new AppUpdatePresenter(this);
        }
        // Below Android M storage access is granted at install time, so the check goes straight to
        // the presenter; from M on, a missing grant defers the check to onRequestPermissionsResult
        // under code 1000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
            } else {
                updatePresenter.checkUpdate("3");
            }
        } else {
            updatePresenter.checkUpdate("3");
        }
    }

    /**
     * 初始化UI
     */
    public final void initViews() {
           Intent intent = getIntent();
        // May be null when the extra is absent, in which case taskLay keeps the children defined
        // in the layout.
        List<HomeMeFeatures.DataBean.ListBean> listBeans = (List<HomeMeFeatures.DataBean.ListBean>) intent.getSerializableExtra("HomeMeFeaturesList");

        flowSwitch = findViewById(R.id.flowPopSwitch);
        // When nothing has been stored yet, the flow window defaults to off, and the notification
        // bar and locker default to on.
        boolean isOpenFlow = (boolean) Hawk.get("KEY_SHOW_NET_FLOW_WINDOW", false);
        Switch lockScreenSwitch = findViewById(R.id.lockScreenSwitch);
        flowSwitch.setChecked(isOpenFlow);
        // Turning the switch on only asks for overlay permission; the stored flag becomes true
        // either at once or after the settings screen returns, while turning it off stores false
        // immediately.
        flowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    requestFlowWindowPermission();
                } else {
                    disableFlowWindow();
                }
            }
        });
        flowSwitch = findViewById(R.id.flowPopSwitch);
        boolean isOpenNotification = (boolean) Hawk.get("KEY_SHOW_NOTIFICATION_BAR", true);
        Switch notificationSwitch = findViewById(R.id.notificationSwitch);
        notificationSwitch.setChecked(isOpenNotification);
        notificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> setNotificationBar(isChecked));
        boolean isOpenLockScreen = (boolean) Hawk.get("KEY_SHOW_LOCKER", true);
        lockScreenSwitch.setChecked(isOpenLockScreen);
        lockScreenSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                enableLocker();
            } else {
                disableLocker();
            }
        });

        LinearLayout taskLay = findViewById(R.id.taskLay);
        if (listBeans != null) {
            taskLay.removeAllViews();
            // An empty list hides the whole section; a non-empty one replaces the existing
            // children with one BarView per bean, each 50 dp high.
            taskLay.setVisibility(listBeans.isEmpty() ? View.GONE : View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    SpUtils.dp2px(this, 50.0F));
            if (!listBeans.isEmpty()) {
                for (HomeMeFeatures.DataBean.ListBean bean : listBeans) {
                    BarView barView = new BarView(this);
                    barView.setLayoutParams(lp);
                    barView.setLeftText(bean.getText());
                    TextView rightView = barView.getRightTextView();
                    // A non-empty notice is shown as the notice text followed by the app version
                    // name, with a dot icon; otherwise the right view is cleared and hidden.
                    if (!TextUtils.isEmpty(bean.getNotice())) {
                        String test = bean.getNotice() + SystemUtils.getVersionName(AppApplication.getContext());
                        rightView.setText(test);
                        Drawable icon = getResources().getDrawable(R.drawable.home_me_icon_dot);
                        rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                        rightView.setVisibility(View.VISIBLE);
                    } else {
                        rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        rightView.setVisibility(View.GONE);
                    }
                    barView.setLine(!bean.isHideDivider());
                    // The bean is stored as the tag so the default branch of onClick can recover
                    // it from the clicked view.
                    barView.setTag(bean);
                    barView.setOnClickListener(this);
                    taskLay.addView(barView);
                }
            }
        }
        View destroyAccountTv = findViewById(R.id.destroyAccountTv);
        View backView = findViewById(R.id.back);
        destroyAccountTv.setOnClickListener(this);
        backView.setOnClickListener(this);
        findViewById(R.id.exitAccountTv).setOnClickListener(this);
    }

    //启用锁屏
    public final void enableLocker() {
        Hawk.put("KEY_SHOW_LOCKER", true);
    }

    //禁用锁屏
    public final void disableLocker() {
        Hawk.put("KEY_SHOW_LOCKER", false);
    }

    /**
     * 请求悬浮窗权限
     */
    public final void requestFlowWindowPermission() {
        // From M on, drawing over other apps needs an explicit grant; below M, or when it is
        // already granted, the flag is stored right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
            ToastUtils.postShortToastRes(R.string.permission_alert);
            try {
                // On a ROM matched by RomUtils.isRestrictedRom with system version 8.1.0 the
                // settings screen is not opened and only a toast is shown; any exception from the
                // check or from launching the intent is swallowed.
                if (RomUtils.isRestrictedRom() && "8.1.0".equals(SystemUtils.getSystemVersion())) {
                    ToastUtils.postShortToastRes(R.string.permission_result);
                } else {
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                            Uri.parse("package:" + AppApplication.getContext().getPackageName()));
                    // Request code 11 is matched in onActivityResult, which checks the grant
                    // again.
                    startActivityForResult(intent, 11);
                }
            } catch (Exception ignored) {
            }
        } else {
            Hawk.put("KEY_SHOW_NET_FLOW_WINDOW", true);
        }
    }


    //禁用悬浮窗
    public final void disableFlowWindow() {
        Hawk.put("KEY_SHOW_NET_FLOW_WINDOW", false);
    }

    /**
     * 设置通知栏
     *
     * @param isChecked 状态
     */
    public final void setNotificationBar(boolean isChecked) {
        // The preference is stored even when the service is not yet bound; the remote call only
        // happens once stepService is set, and failures are printed and ignored.
        Hawk.put("KEY_SHOW_NOTIFICATION_BAR", isChecked);
        if (stepService != null) {
            try {
                stepService.enableNotification(isChecked);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens HomeActivity and finishes this screen instead of popping the back
        // stack.
        goHome();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            // Checks the grant again rather than relying on resultCode. Unchecking the switch
            // fires its listener, which calls disableFlowWindow and stores false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
                ToastUtils.postShortToastRes(R.string.permission_result);
                if (flowSwitch != null) {
                    flowSwitch.setChecked(false);
                }
            } else {
                Hawk.put("KEY_SHOW_NET_FLOW_WINDOW", true);
                EventReporter.getInstance().reportEvent(this, "count_set_xfc");
            }
        }
    }

    /**
     * 跳转到主页
     */
    public final void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        // Finishing after startActivity removes this screen from the stack behind HomeActivity.
        finish();
    }

    /**
     * 注销账号
     */
    public final void destroyAccount() {
        progressDialog = new ProgressDialog2(this, "正在注销...", false, true);
        DestroyAccountModel presenter = new DestroyAccountModel(new MessageListener() {
            @Override
            public void onReply(int code, String msg) {
                // Replies that arrive while the activity is closing are dropped, so no dialog is
                // shown on a window that is going away.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // On success the local state is reset: the floating window is flagged invisible,
                // PollingService is stopped, the stored reward and flow counters go to zero, the
                // guide is shown again and the stored sid is emptied.
                if (code == 200) {
                    FloatWindowManager.visible = false;
                    UserSettingActivity.this.stopService(new Intent(UserSettingActivity.this, PollingService.class));
                    Hawk.put("KEY_FLOW_REWARD_GOLD", 0D);//流量获得金币
                    Hawk.put("KEY_FLOW_COUNT", 0L);//流量总数
                    Hawk.put("KEY_POWER_REWARD_GOLD", 0D);//功率获得金币
                    Hawk.put("KEY_SHOW_GUIDE", true);
                    SpHelper.getInstance(UserSettingActivity.this).putString("sid", "");
                }
                progressDialog.dismiss();
                if (code == 200) {
                    showDestroyExitDialog();
                    EventReporter.getInstance().reportEvent(UserSettingActivity.this, "count_into_destruction");
                } else {
                    ToastUtils.postShortToast(msg);
                }
            }

            @Override
            public void onRequestFailed(String errMsg) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                progressDialog.dismiss();
                // A failure message containing "timeout" still leads to the exit dialog; any other
                // failure, including a null or empty message, only shows a retry toast.
                if (!TextUtils.isEmpty(errMsg) && errMsg.contains("timeout")) {
                    showDestroyExitDialog();
                } else {
                    ToastUtils.postShortToast("网络连接失败，请重试...");
                }
            }
        });
        // The stored sid identifies the account to destroy; the result arrives in the listener
        // above.
        presenter.destroyAccount(SpUtils.getString("sid", this));
    }

    /**
     * 申请SD卡读写权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestStoragePermission() {
        // Requests the permission only while it is still missing; the result comes back under
        // request code 1000.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 1000) {
            // Resumes the update check started in checkAppUpdate once storage is granted; a denial
            // ends the flow without a message.
            if (allPermissionsGranted(grantResults)) {
                if (updatePresenter != null) {
                    updatePresenter.checkUpdate("3");
                }
            }
        } else if (requestCode == 1001) {
            if (allPermissionsGranted(grantResults)) {
                // With calendar access granted, the event is deleted through CalendarHelper using
                // SignRemindDialog.morningTipText if CalendarEventUtils finds one; otherwise a
                // toast says it is already removed.
                if (CalendarEventUtils.hasEvent(this)) {
                    CalendarHelper.deleteEvent(this, SignRemindDialog.morningTipText);
                } else {
                    ToastUtils.postShortToast("日历提醒已经删除");
                }
            }
        }
    }

    /**
     * 所有权限被允许
     */
    public final boolean allPermissionsGranted(int[] results) {
        // Returns true for an empty results array; a single PERMISSION_DENIED entry makes it
        // false.
        for (int r : results) {
            if (r == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:  //返回
                goHome();
                break;
            case R.id.destroyAccountTv:
                showDestroyAccountDialog();
                break;
            case R.id.exitAccountTv:
                showExitAccountDialog();
                break;
            default:
                // Rows built in initViews carry their ListBean as the tag; a clicked view without
                // a tag is ignored.
                HomeMeFeatures.DataBean.ListBean bean = (HomeMeFeatures.DataBean.ListBean) v.getTag();
                if (bean == null) return;
                String url = bean.getUrl();
                // Virtual URLs are routed by task name: appUpgrade runs the update check only when
                // the row shows a notice, xfqSet opens the floating ball settings, delCalendar
                // requests calendar access (finished under code 1001), and any other name goes to
                // DispatchActivity.
                if (DispatchUtils.isVirtual(url)) {
                    String taskName = DispatchUtils.getTaskName(url);
                    if ("appUpgrade".equals(taskName)) {//版本更新
                        if (!TextUtils.isEmpty(bean.getNotice())) {
                            checkAppUpdate();
                        } else {
                            ToastUtils.postShortToast("没有新版本");
                        }
                    } else if ("xfqSet".equals(taskName)) {//悬浮球设置
                        Intent intent = new Intent(this, FloatingBallSettingActivity.class);
                        startActivity(intent);
                    } else if ("delCalendar".equals(taskName)) {
                        // 日历提醒: deleted in onRequestPermissionsResult (1001)
                        requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 1001);
                    } else {
                        // Appending an empty string turns a null notice into the text "null"
                        // rather than passing null.
                        DispatchActivity.startDispatch(this, taskName, bean.getNotice() + "");
                        return;
                    }
                } else {
                    // Non-virtual rows open FeedbackActivity only when the label is exactly 意见反馈,
                    // passing the bean's category list; all others open the web view with url, or
                    // with the bean's H5 url when url is empty.
                    if ("意见反馈".equals(bean.getText())) {
                        Intent intent = new Intent(this, FeedbackActivity.class);
                        intent.putExtra("FeedbackTypeList", (Serializable) bean.getCategory());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Url", TextUtils.isEmpty(url) ? bean.getH5Url() : url);
                        bundle.putString("Task", "Login");
                        bundle.putString("Title", bean.getText());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
        }
    }

    /**
     * 展示注销账号Dialog
     */
    public final void showDestroyAccountDialog() {
        // Cancelable by an outside touch, and stored in the dialog field so that a later
        // successful destroy can dismiss it.
        dialog = new BaseDialog(this, true);
        dialog.setCanceledOnTouchOutside(true);
        View dialogView = View.inflate(this, R.layout.dialog_destroy_account, null);//注销账号确定Dialog
        Button cancelButton = dialogView.findViewById(R.id.leftBtn);
        destroyButton = dialogView.findViewById(R.id.rightBtn);
        // Starting disabled with a count of 5 keeps the confirm button off while
        // runDestroyCountdown counts 5, 4, 3, 2, 1, 0 and reaches -1, which is six one-second
        // delays.
        destroyButton.setEnabled(false);
        destroyCountdown = 5;
        runDestroyCountdown();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        destroyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroyAccount();
            }
        });
        dialog.setCustomView(dialogView);
        dialog.show();
    }

    public final void showExitAccountDialog() {
        BaseDialog dialog = new BaseDialog(UserSettingActivity.this, false);
        // An outside touch does not close it; only the two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        View dialogView = View.inflate(UserSettingActivity.this, R.layout.dialog_exit_account, null);//退出账号确定Dialog
        Button cancelButton = dialogView.findViewById(R.id.leftBtn);
        Button exitButton = dialogView.findViewById(R.id.rightBtn);
        runExitCountdown();
        // Confirming clears the stored sid, posts a LogoutEvent to EventBus subscribers, finishes
        // the activity and ends the process with System.exit(0).
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SpHelper.getInstance(UserSettingActivity.this).putString("sid", "");
                LogoutEvent logoutEvent = new LogoutEvent(true);
                EventBus.getDefault().post(logoutEvent);
                finish();
                System.exit(0);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCustomView(dialogView);
        dialog.show();
    }

    /**
     * 开始注销确定按钮倒计时
     */
    public final void runDestroyCountdown() {
        // Recursive tick: while the count is 0 or more it posts itself again after 1000 ms and
        // decrements once per tick; at -1 the button is enabled. Starting from 5, that takes six
        // delays.
        if (destroyCountdown >= 0) {
            MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                @Override
                public void run() {
                    destroyCountdown--;
                    runDestroyCountdown();
                }
            }, 1000);
        } else {
            if (destroyButton != null) {
                destroyButton.setEnabled(true);
            }
        }
    }

    public final void showDestroyExitDialog() {
        // Closes the confirmation dialog from showDestroyAccountDialog before the final dialog,
        // which cannot be cancelled, is shown.
        if (dialog != null) {
            dialog.dismiss();
        }
        BaseDialog dialog = new BaseDialog(UserSettingActivity.this, false);
        dialog.setCanceledOnTouchOutside(false);
        View dialogView = View.inflate(UserSettingActivity.this, R.layout.dialog_destroy_account_exit, null);
        // Assigned to the field so runExitCountdown can enable this button once exitCountdown
        // drops below zero, after six one-second ticks from 5.
        exitButton = dialogView.findViewById(R.id.exitBtn);
        exitButton.setEnabled(false);
        exitCountdown = 5;
        runExitCountdown();
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit button is the only way out of this dialog: the sid is cleared, a
                // LogoutEvent is posted, the activity finishes and the process exits.
                dialog.dismiss();
                SpHelper.getInstance(UserSettingActivity.this).putString("sid", "");
                LogoutEvent logoutEvent = new LogoutEvent(true);
                EventBus.getDefault().post(logoutEvent);
                finish();
                System.exit(0);
            }
        });
        dialog.setCustomView(dialogView);
        dialog.show();
    }

    public final void runExitCountdown() {
        // Same scheme as runDestroyCountdown, driven by exitCountdown and exitButton; if
        // exitButton was never assigned, reaching -1 changes nothing on screen.
        if (exitCountdown >= 0) {
            MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                @Override
                public void run() {
                    exitCountdown--;
                    runExitCountdown();
                }
            }, 1000);
        } else {
            if (exitButton != null) {
                exitButton.setEnabled(true);
            }
        }
    }
}
