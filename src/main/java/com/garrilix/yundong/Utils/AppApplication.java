/*
 * Application subclass that sets up process-wide state at startup and tracks whether any activity
 * is in the foreground. onCreate stores the instance and context statically, initialises Hawk
 * storage and registers lifecycle callbacks. It works out whether this is the main process and
 * starts the step service, background job and sync only there. OAID, channel, Umeng and ad setup
 * run in every process, while FoxSDK, the daily start counter, X5 and crash reporting run 3000 ms
 * later in the main process only. The lifecycle callbacks keep startedActivityCount, which drives
 * isForeground and the floating window flag, and add a text tip over reward video ad screens.
 */
package com.garrilix.yundong.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity;
import com.bytedance.sdk.openadsdk.activity.base.TTRewardVideoActivity;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.WelcomeActivity;
import com.garrilix.yundong.View.TtAdInitializer;
import com.garrilix.yundong.ad.X5Initializer;
import com.garrilix.yundong.adTogether.config.ProviderRegistry;
import com.garrilix.keep.account.SyncService;
import com.garrilix.keep.service.JlJobService;
import com.garrilix.yundong.home.ad.utils.AdCodeUtils;
import com.garrilix.yundong.netspeed.controller.FloatWindowManager;
import com.garrilix.yundong.oaid.OaidHelper;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.kwad.sdk.api.proxy.app.KsRewardVideoActivity;
import com.meituan.android.walle.ChannelInfo;
import com.mediamain.android.view.base.FoxSDK;
import com.orhanobut.hawk.Hawk;
import com.qq.e.ads.RewardvideoPortraitADActivity;
import com.qq.e.comm.managers.status.SDKStatus;
import com.today.step.lib.TodayStepService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.List;

public class AppApplication extends Application {
    /**
     * Set in onCreate; before that, getInstance and getApplication return null.
     */
    public static AppApplication instance;
    public static boolean adEnabled = true;
    public static boolean ready;
    /**
     * Filled lazily by getSid from SpUtils.
     */
    public static String sid;
    public static Context appContext;
    public static String channel;
    public static  String deviceToken;
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped; zero means no
     * activity is started.
     */
    public static int startedActivityCount;// 当前已开启的Activity数量
    /**
     * onCreate resets this to false before the delayed task calls initBugReport.
     */
    public  static boolean debug = false;// 是否开启bug上报
    public static boolean isMainProcess(AppApplication appApplication){
        return appApplication.mainProcess;
    }
    /**
     * Set by initProcessInfo; stays false if the process lookup throws or finds no exact
     * package-name match.
     */
    public  boolean mainProcess;
    public static int mode = 1;
    /**
     * Today's start count, loaded and incremented by the delayed task in onCreate.
     */
    public static int appStartTimes;
    public static boolean initialized = true;
    /**
     * Filled asynchronously by oaidListener; empty until then, on devices below Android P, or when
     * no id comes back.
     */
    public static  String oaid = "";
    public static AppApplication getInstance() {
        return instance;
    }
    /**
     * An empty or null result is stored as an empty string, so this callback never leaves oaid
     * null.
     */
    public OaidHelper.OaidCallback oaidListener = new OaidHelper.OaidCallback() {
        @Override
        public void onOaidLoaded(@NonNull String oaid) {
            Log.e("OnIdsAvalid OAID : ", oaid);
            if(!TextUtils.isEmpty(oaid)){
                AppApplication.oaid = oaid;
            }else {
                AppApplication.oaid = "";
            }
        }

    };

    public static void initX5Static( AppApplication appApplication) {
         appApplication.initX5();
    }
    public static void initBugReportStatic( AppApplication appApplication) {
        appApplication.initBugReport();
    }
    @Override
    public void attachBaseContext( Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 获取Application实例
     */
    public static AppApplication getApplication() {
        return instance;
    }

    /**
     * 获取渠道信息
     */
    public static String getChannel() {
        return channel;
    }

    /**
     * 获取 Context
     */
    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getSid() {
        // A null or empty sid triggers a reload from SpUtils on every call until a non-empty value
        // is stored; appContext must already be set by onCreate.
        if (TextUtils.isEmpty(sid)) {
            sid = SpUtils.getString("sid", appContext);
        }
        return sid;
    }

    public static boolean isDebug() {
        Log.i("bbz","isDebug = "+debug);
        return debug;
    }

    public void showRewardTip(final Activity context){
        if(context == null){
            return;
        }
        Window window = context.getWindow();
        if(window == null){
            return;
        }
        View decorView = window.getDecorView();
        if(decorView ==null){
            return;
        }
        // Posted to the decor view so the overlay is added on the UI thread after
        // onActivityResumed returns.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if(context ==null){
                        return;
                    }
                    // The cast expects the content root to be a FrameLayout; any exception from
                    // the cast or from building the tip is caught and printed below.
                    FrameLayout contentView = (FrameLayout)context.findViewById(android.R.id.content);
                    if(contentView==null){
                        return;
                    }
                    TextView tv = new TextView(context);
                    // The tip is 70 pixels high, not dp, while its top margin of 90 is converted
                    // from dp, so its height varies with screen density.
                    FrameLayout.LayoutParams tvParams =new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,70);
                    tv.setText("观看完整视频可领取金币奖励 ");
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setTextSize(13);
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    tvParams.gravity = Gravity.LEFT;
                    tvParams.topMargin = SpUtils.dp2px(context,90);
                    tv.setLayoutParams(tvParams);
                    tv.setBackgroundResource(R.drawable.bg_video_tips);
                    contentView.addView(tv);
                    Log.d("RewardVideoPresenter","Add View ");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 让系统的字体不影响用户界面的字体尺寸
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Only a scale other than 1.0 is rewritten; a user font scale of 1.3, for example, is
        // forced back to 1.0 in the shared Configuration on each call.
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 获取当前进程的名字
     */
    public String getCurrentProcessName(Context context) {
        if(context ==null){
            return null;
        }
        // Matches this process's pid against the running process list; returns null if the
        // context, the ActivityManager or a matching entry is missing.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(am == null){
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo app : appList) {
            if (app.pid == android.os.Process.myPid()) {
                return app.processName;
            }
        }
        return null;
    }

    public final void initBugReport() {
        Log.i("bbz","initBugReport isDebug = "+debug);
        // Crash reporting is configured only when debug is true. It shows error details and a
        // restart button that relaunches WelcomeActivity, and it ignores a second crash within
        // 2000 ms.
        if(!debug){
            return;
        }
            CaocConfig.Builder builder = CaocConfig.Builder.create();
            builder.backgroundMode(0);
            builder.enabled(true);
            builder.showErrorDetails(true);
            builder.showRestartButton(true);
            builder.logErrorOnRestart(true);
            builder.trackActivities(true);
            builder.minTimeBetweenCrashesMs(2000);
            builder.errorDrawable(R.drawable.customactivityoncrash_error_image);
            builder.restartActivity(WelcomeActivity.class);
            builder.errorActivity(DefaultErrorActivity.class);
            builder.eventListener(null);
            builder.apply();

    }

    public final void initChannel() {
        // The channel comes from the APK's embedded channel info; a missing or empty value falls
        // back to "2".
        ChannelInfo channelInfo = ApkChannelHelper.getInstance().getChannelInfo(appContext);
        if (channelInfo != null && !TextUtils.isEmpty(channelInfo.getChannel()))
            channel = channelInfo.getChannel();
        else
            channel = "2";
    }

    public final void initTtAd() {
        long startTime = System.currentTimeMillis();
        // Startup cost of each SDK init is measured in milliseconds and logged.
        TtAdInitializer.init(this);
        Log.e("JLAppApplication","TTAd init spend ="+(System.currentTimeMillis()-startTime));
    }

    public final void initOaid() {
        // OAID is requested only on Android P and above; on older versions oaid keeps its initial
        // empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            OaidHelper oaidHelper = new OaidHelper(oaidListener);
            oaidHelper.requestOaid(getApplicationContext());
        }
    }

    /**
     * Looks up this pid in the running processes. An exact package-name match marks the main
     * process and returns before the timing log, while a name with a suffix such as package:remote
     * leaves mainProcess false.
     */
    public final void initProcessInfo(){
        long start = System.currentTimeMillis();
        try {
            int pid = android.os.Process.myPid();
            final String PACKAGE_NAME = getPackageName();
            // Reset first so that an exception or a missing entry leaves the process treated as
            // secondary.
            mainProcess = false;
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid && appProcess.processName.startsWith(PACKAGE_NAME)) {
                    if (PACKAGE_NAME.equals(appProcess.processName)) {
                        mainProcess = true;
                        return;
                    }
                    String[] processStr = appProcess.processName.split(":");
                    if (processStr.length > 1) {
                        String mProcessTag = processStr[processStr.length - 1];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("JLAppApplication","initProcessInfo init spend ="+(System.currentTimeMillis()-start));

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // Hawk must be built before the lifecycle callbacks and the delayed task, which read and
        // write keys through it.
        Hawk.init(appContext).build();
        registerActivityCallbacks();
        //9.0下问题
        initWebViewProcess();
        // Has to finish before the mainProcess check just below.
        initProcessInfo();

        debug = false;
        // Step counting, the scheduled job and account sync start only in the main process, so the
        // app's other processes don't start them again.
        if(mainProcess){
            ProviderRegistry.registerAll();
            startStepService();  //计步
            JlJobService.scheduleJob(this);  // 保活：后台任务与同步账户
            SyncService.startSync(this);
        }
        initOaid();
        // Must come before initUmeng, which passes channel to UMConfigure.init.
        initChannel();
        initUmeng();
        initTtAd();

        // Posted through MainThreadPoster with a 3000 ms delay. It re-checks the main process,
        // then initialises FoxSDK, updates the daily start counter, and finally starts X5 and
        // crash reporting.
        MainThreadPoster.executeDelayed(new NamedRunnable() {
            @Override
            public void run() {
            if (isMainProcess(AppApplication.this)) {
                FoxSDK.init(AppApplication.getInstance(), AdCodeUtils.foxAppKey, AdCodeUtils.foxAppSecret);
                // When DateUtil.isDoneTodayForTask(9) is false the stored count is reset to 0; it
                // is then read, pre-incremented and written back with today's date, so a stored 2
                // becomes 3 and appStartTimes holds 3.
                if(!DateUtil.isDoneTodayForTask(9)){
                    Hawk.put("KEY_APP_START_TIMES",0);
                }
                appStartTimes = Hawk.get("KEY_APP_START_TIMES",0);
                Hawk.put("KEY_APP_START_TIMES",++appStartTimes);
                Hawk.put("KEY_APP_START_TIMES_DATE",DateUtil.getTodayDate());

                Log.e("gdt"," SDKVersion = "+SDKStatus.getIntegrationSDKVersion()+" appStartTimes = "+appStartTimes);
                initX5Static(AppApplication.this);
                initBugReportStatic(AppApplication.this);
            }
            }
    },3000);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops Glide's in-memory image cache when the system reports low memory.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d("JLAppApplication","onTrimMemory level = "+level);
        // Hiding the UI clears Glide's whole memory cache; trimMemory still runs afterwards for
        // every level, so Glide also reacts to the specific level.
        if(level==TRIM_MEMORY_UI_HIDDEN){
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    public final void initUmeng() {
        Log.e("JLAppApplication","Umeng channel = "+channel);
        // channel must already be set by initChannel, because it is passed to UMConfigure as the
        // channel.
        UMConfigure.init(this, "UMENG_APPKEY_PLACEHOLDER", channel, UMConfigure.DEVICE_TYPE_PHONE, "UMENG_MESSAGE_SECRET_PLACEHOLDER");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // deviceToken stays null until registration succeeds; a failure only writes a log line.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onFailure(String s, String s1) {
                Log.e("JLAppApplication","注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                AppApplication.deviceToken = deviceToken;
                Log.i("JLAppApplication","注册成功：deviceToken：-------->  " + deviceToken);
            }

        });
        mPushAgent.setResourcePackageName("com.garrilix.yundong");
    }

    public final void initWebViewProcess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Only on Android P and above, and only in processes whose name differs from the
            // package name; a process named package:web, for example, gets its own WebView data
            // directory suffix.
            String processName = getCurrentProcessName(this);
            String packageName = this.getPackageName();
            if (!TextUtils.isEmpty(packageName) && !packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    public final void initX5() {
        long startTime = System.currentTimeMillis();
        X5Initializer.init();
        Log.e("JLAppApplication","initX5 init spend ="+(System.currentTimeMillis()-startTime));
    }

    /**
     * 当前应用是否处于前台
     */
    public boolean isForeground() {
        // True while at least one activity sits between onStart and onStop.
        return startedActivityCount > 0;
    }

    public final void registerActivityCallbacks() {
        long startTime = System.currentTimeMillis();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated( Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted( Activity activity) {
                // The first started activity (count 0 to 1) marks a return to the foreground;
                // window type 1 or 2 makes the floating window visible, and the default type 3
                // leaves it as it was.
                startedActivityCount+=1;
                if(startedActivityCount==1){
                    int type =Hawk.get("KEY_SHOW_NET_FLOW_WINDOW_TYPE",3);
                    if(type==1||type==2){
                        FloatWindowManager.visible =true;
                    }
                    Logger.debug("JLAppApplication"," 从后台到前台  ");
                }
            }

            @Override
            public void onActivityResumed( Activity activity) {
                // Reward video screens from the listed ad SDKs get the text tip overlaid on each
                // resume.
                if(activity instanceof TTRewardVideoActivity
                        || activity instanceof TTRewardExpressVideoActivity
                        || activity instanceof KsRewardVideoActivity
                        || activity instanceof RewardvideoPortraitADActivity
                        ){
                    showRewardTip(activity);
                }
                Logger.debug("JLAppApplication","onActivityResumed activity = "+activity);

            }

            @Override
            public void onActivityPaused( Activity activity) {

            }

            @Override
            public void onActivityStopped( Activity activity) {
                // When the count drops to 0, types 0, 2 and 3 hide the floating window. Type 1
                // therefore stays visible in the background, type 2 shows only in the foreground,
                // and types 0 and 3 never set it visible here.
                startedActivityCount-=1;
                if(startedActivityCount==0){
                    int type =Hawk.get("KEY_SHOW_NET_FLOW_WINDOW_TYPE",3);
                    if(type==0||type ==2
                            ||type ==3){
                        FloatWindowManager.visible =false;
                    }
                    Logger.debug("JLAppApplication"," 前台回到了后台 ");
                }
            }

            @Override
            public void onActivitySaveInstanceState( Activity activity,  Bundle outState) {

            }

            @Override
            public void onActivityDestroyed( Activity activity) {

            }
        });
        Log.e("JLAppApplication","registerActivity init spend ="+(System.currentTimeMillis()-startTime));
    }

    public final void startStepService(){
        try {
            // The step service starts only when activity recognition permission is granted;
            // otherwise nothing happens, and any exception from startService is printed and
            // swallowed.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACTIVITY_RECOGNITION") ==
                    PackageManager.PERMISSION_GRANTED) {
                Intent intent =new Intent(this, TodayStepService.class);
                startService(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
