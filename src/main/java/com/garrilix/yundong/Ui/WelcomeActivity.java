/*
 * Startup screen that inspects the device, asks for runtime permissions, starts the config request
 * and then moves to HomeSplashActivity. onResume runs the startup only once, guarded by
 * hasStarted; on Android M and later the config load waits for the permission result, while on
 * earlier versions it starts at once. loadConfig sends the request and arms a 5-second timeout
 * message. Whichever comes first, reply, failure or timeout, calls goToSplash: isJumped keeps the
 * timeout from jumping a second time, and isToSplash together with AppApplication.adEnabled gates
 * the reply and failure paths.
 */
package com.garrilix.yundong.Ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.DeviceInfoUtil;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.Utils.SystemUtils;
import com.garrilix.yundong.View.DelayHandler;
import com.garrilix.yundong.app.use.statistic.domain.AppUsageManager;
import com.garrilix.yundong.home.ad.HomeSplashActivity;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.garrilix.yundong.home.service.PollingService;
import com.garrilix.yundong.listener.MessageListener;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.lahm.library.EasyProtectorLib;
import com.lahm.library.EmulatorCheckCallback;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends FragmentActivity implements MessageListener, DelayHandler.HandlerCallback {

    public String logTag = "JLWelcomeActivity";
    public View splashView;
    public boolean hasStarted;
    public AppConfigModel configPresenter;
    public DelayHandler timeoutHandler;
    /**
     * Set by goToSplash so that a later timeout message does nothing.
     */
    public boolean isJumped;
    /**
     * False while startup permissions are pending; the reply and failure callbacks only navigate
     * once it is true.
     */
    public boolean isToSplash;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        splashView = View.inflate(this, R.layout.welcome, null);
        setContentView(splashView);
        //状态栏白底黑字
        setupStatusBar();
        initDeviceType();//模拟器检测
        Logger.error("WelcomeActivity", "onCreate ");

    }


    /**
     * 模拟器检测
     */
    public final void initDeviceType() {
        // Checks run in order and the first match wins: root sets mode 2, emulator sets 3 and
        // Xposed sets 4; with no match, or an exception before any match, mode keeps its previous
        // value.
        try {
            if (EasyProtectorLib.checkIsRoot()) {
                AppApplication.mode = 2;
            } else if (EasyProtectorLib.checkIsRunningInEmulator(this, new EmulatorCheckCallback() {//模拟器
                @Override
                public void findEmulator(String isEmulator) {
                    Log.e(logTag, "Emulator = " + isEmulator);
                }
            })) {
                AppApplication.mode = 3;
            } else if (EasyProtectorLib.checkIsXposedExist()) {
                AppApplication.mode = 4;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(logTag, "Device deviceType = " + AppApplication.mode);
    }

    /**
     * 加载系统配置信息
     */
    public final void loadConfig() {
        configPresenter = new AppConfigModel(this);
        String sid = SpUtils.getString("sid", this);
        configPresenter.loadConfig(sid);
        timeoutHandler = new DelayHandler(this);
        // Message what 10000 is matched in handleMsg; if neither callback has navigated within
        // 5000 ms, it forces the jump.
        timeoutHandler.sendEmptyMessageDelayed(10000, 5 * 1000);
    }

    /**
     * 设置沉浸式状态栏
     */
    public void setupStatusBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.keyboardEnable(false);
        immersionBar.navigationBarDarkIcon(true);
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.navigationBarColorTransform("#ffffff");
        immersionBar.init();
    }

    /**
     * 申请启动权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestStartupPermissions() {
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // ACTIVITY_RECOGNITION is only requested at runtime from Android Q, so it is checked only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACTIVITY_RECOGNITION);
            }
        }
        // With nothing to ask for, the config load starts directly; otherwise it waits for
        // onRequestPermissionsResult under code 1000.
        if (permissions.size() == 0) {//已经授权
            isToSplash = true;
            loadConfig();
        } else {
            String[] permission = new String[permissions.size()];
            permissions.toArray(permission);
            requestPermissions(permission, 1000);
        }
    }

    /**
     * 跳转到广告开屏页面
     */
    public final void goToSplash() {
        // Stops a late callback from starting a new screen from an activity that is already going
        // away, for example after the timeout has jumped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        isJumped = true;
        hasStarted = false;
        Intent intent = new Intent(this, HomeSplashActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 10000) {
            if (!isJumped) {
                goToSplash();
                Logger.debug("WelcomeActivity", "获取配置信息超时，跳到开屏页面");
            }
        }
    }

    /**
     * 开启轮询服务
     */
    public final void startPollingService() {
        try {
            startService(new Intent(this, PollingService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFailed(String errMsg) {
        // Failures navigate under the same conditions as replies; otherwise the timeout message
        // handles the jump.
        Logger.error("WelcomeActivity", "onFail  errMsg = " + errMsg + " isToSplash = " + isToSplash);
        //获取系统配置失败跳到开屏广告
        if (isToSplash && !AppApplication.adEnabled) {
            goToSplash();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times; hasStarted limits the startup sequence to the first run.
        if (!hasStarted) {
            hasStarted = true;
            Logger.error("WelcomeActivity getAppConfig", "onResume ");
            startPollingService();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isToSplash = false;
                requestStartupPermissions();
            } else {
                isToSplash = true;
                loadConfig();
            }

            RewardVideoPresenter.getInstance(this);
            // Usage data is refreshed only when usage-stats access has been granted.
            if (DeviceInfoUtil.hasUsageStatsPermission(this)) {
                AppUsageManager.getInstance(getApplicationContext()).refreshData(0, 1);
            }

            MainThreadPoster.execute(new NamedRunnable() {
                @Override
                public void run() {
                    SystemUtils.preloadSystemInfo();
                    DeviceInfoUtil.getDeviceMac(AppApplication.getContext());
                    Logger.error("WelcomeActivity", " NExecutor.post ");
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            //获取系统配置
            isToSplash = true;
            loadConfig();
            Logger.error("WelcomeActivity", "onRequestPermissionsResult ");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (configPresenter != null) {
            configPresenter.cancelRequest();
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        // Clearing the flag means the next WelcomeActivity will again navigate from its config
        // callbacks.
        AppApplication.adEnabled = false;
    }

    @Override
    public void onReply(int errCode, String errMsg) {
        Logger.error("WelcomeActivity", "onSuccess  isToSplash = " + isToSplash);
        // errCode is not inspected: any reply navigates, provided permissions are done and
        // adEnabled is off.
        if (isToSplash && !AppApplication.adEnabled) {
            //跳到开屏广告页面
            goToSplash();
        }
    }
}
