/*
 * Loads and shows one rewarded video ad through the mediation SDK, then turns the ad's callbacks
 * into a reward event for the caller. Callers set task info and listeners, then call
 * showRewardVideo or showRewardVideoByType. If an ad is ready it plays at once; otherwise
 * loadPending is set and the cache callback shows it when loading finishes. Three CountDownTimers
 * guard this flow: a 3 s wait for loading, a 4 s wait for the show callback on most platforms, and
 * a 15 s wait for platform 7 that grants the reward when it expires. rewardHandled is cleared on
 * each request and set when a reward is dispatched, so the close, verify and timeout paths grant
 * at most once.
 */
package com.garrilix.yundong.lottery.presenter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.garrilix.yundong.Bean.GoldBean;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.HomeRewardVideoTaskEvent;
import com.garrilix.yundong.Bean.NewUserRedPacketEvent;
import com.garrilix.yundong.Bean.RedPackRewardEvent;
import com.garrilix.yundong.Bean.SignEvent;
import com.garrilix.yundong.Bean.TaskContinueEvent;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.dialog.LoadingDialog;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.home.ad.model.AdReportModel;
import com.garrilix.yundong.home.ad.utils.AdCodeUtils;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.listener.ResultListener;
import com.garrilix.yundong.lottery.model.AddGoldDoubleModel;
import com.mediamain.android.view.FoxWallView;
import org.greenrobot.eventbus.EventBus;

public class RewardVideoPresenter {
    private String tag = "RewardVideoPresenter";

    private Activity activity;
    /**
     * The most recently requested ad; each load replaces it with a new object.
     */
    private TTRewardAd rewardAd;
    /**
     * The ad being played; kept apart from rewardAd because a successful show starts preloading
     * the next ad into rewardAd.
     */
    private TTRewardAd currentRewardAd;
    /**
     * Set by the load and cache callbacks; cleared on load failure, on show, and when the show or
     * 15 s timer expires.
     */
    private boolean loadSuccess; // 广告是否加载成功
    private boolean isAdClicked;
    /**
     * Caller-chosen callBackType code; it picks the event in dispatchRewardEvent, and 10000 alone
     * enables wall messages.
     */
    private int rewardType;
    private int taskPosition;
    private String taskId;
    private boolean isFloatTask; // 是否从浮标触发任务
    private String did;
    private FoxWallView foxWall;
    private AdReportModel adRecorder;
    private FetchGoldListener goldCallback;
    private boolean rewardHandled; // 当前点击对应的奖励是否已经领取
    private CountDownTimer timeOutTimer;
    private CountDownTimer showTimeOutTimer;
    private boolean timeOutRunning;
    private boolean showTimeOutRunning;
    private boolean loadPending; // 缓存完成后是否立即展示
    private CountDownTimer loadingTimeOutTimer;// 加载等待倒计时
    private Activity loadActivity; // 加载广告时使用的 Activity
    private boolean checkLoadActivity = true;// 为 false 时校验加载广告的 Activity
    /**
     * 0 means no waiting dialog is shown.
     */
    private int dialogType; // 弹窗类型
    private LoadingDialog loadingDialog;
    /**
     * Lets a request that is not yet ready stay pending after the 3 s wait ends.
     */
    private boolean forceShow; // 是否强制展示

    private boolean loadingTimeOutActive; // loadingTimer是否存活

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile RewardVideoPresenter instance;

    /**
     * The Activity argument matters only on the first call, which builds the instance; later calls
     * return the existing object and ignore it.
     */
    public static RewardVideoPresenter getInstance(Activity activity) {
        if (instance == null) {
            synchronized (RewardVideoPresenter.class) {
                if (instance == null) {
                    instance = new RewardVideoPresenter(activity);
                }
            }
        }
        return instance;
    }

    /**
     * Construction starts a load straight away, so creating the presenter is what begins
     * preloading. In a new object activity is still null, so the argument is always stored.
     */
    public RewardVideoPresenter(Activity activity) {
        // 当前Activity不可用或传入首页时替换
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing() || activity instanceof HomeActivity) {
            this.activity = activity;
        }
        isAdClicked = false;
        loadPending = false;
        loadOrRegisterConfig();
    }

    /**
     * 配置加载回调监听
     */
    private TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        // The SDK calls this once its config arrives after registerConfigCallback, and the
        // deferred ad request runs then.
        @Override
        public void configLoad() {
            Logger.error(tag, "load ad 在config 回调中加载广告");
            loadRewardAd();
        }
    };

    /**
     * config 配置
     */
    private void loadOrRegisterConfig() {
        // 判断SDK配置是否加载完成
        if (TTMediationAdSdk.configLoadSuccess()) {
            // SDK配置已经加载完毕，可以直接请求广告
            Logger.error(tag, "load ad 当前config配置存在，直接加载广告");
            loadRewardAd();
        } else {
            // 配置未就绪，等待config回调后再请求广告
            Logger.error(tag, "load ad 当前config配置不存在，正在请求config配置....");
            // An ad cannot be requested before config loads, so the request waits for
            // configCallback. The constructor, each timer, the show callback and the not-ready
            // path all reload through this method.
            TTMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * 加载广告
     */
    private void loadRewardAd() {
        // With no Activity nothing is requested, and loadSuccess stays as it was.
        if (activity == null) {
            return;
        }
        // Remembered so showRewardAd can check the Activity the ad was loaded with, separately
        // from the one it is shown in.
        loadActivity = activity;
        //创建TT广告加载对象
        rewardAd = new TTRewardAd(activity, AdCodeUtils.getDrawCodeId());

        // 视频参数配置
        TTVideoOption videoOption = VideoOptionFactory.createUnmutedOption();

        //构建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(videoOption) // 配置视频参数
                .setSupportDeepLink(true) // 支持深度链接
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //视频播放方向

                .build();
        //调用加载广告的接口，注意需要传递TTRewardedAdLoadCallback
        rewardAd.loadRewardAd(adSlot, new TTRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // This only clears the flag. A running 3 s loading timer still ends the wait with
                // its toast.
                loadSuccess = false;
                Log.e(tag, "load RewardVideo ad error : " + adError.code + ", " + adError.message);
            }

            @Override
            public void onRewardVideoCached() {
                // Loading is done, so the 3 s timer must not later clear loadPending or show a
                // toast.
                cancelLoadingTimer();
                Log.d(tag, "onRewardVideoCached....缓存成功");
                ClickIntervalUtils.isRewardVideoTTCacheValid();
                loadSuccess = true;
                // Only the not-ready branch of showRewardAd sets loadPending. Clearing it before
                // showing stops a second cache event from showing again. Example: a tap while
                // nothing is cached sets loadPending; the ad caches 1 s later and is shown here.
                if (loadPending) {
                    loadPending = false;
                    showRewardAd();
                }
                sendWallMessage(1101, "视频请求成功");
            }

            @Override
            public void onRewardVideoAdLoad() {
                // loadSuccess becomes true on either this callback or the cache callback,
                // whichever comes first.
                loadSuccess = true;
                Log.e(tag, "load RewardVideo ad success !");
            }
        });
    }

    /**
     * 展示超时倒计时
     */
    private void startTimeOut() {
        // Only one 15 s timer runs; a second call keeps the original deadline.
        if (timeOutRunning) {
            return;
        }
        cancelTimeOutTimer();
        timeOutRunning = true;
        Logger.error(tag, "Video startTimeOut");
        // 15000 ms total with 1000 ms ticks; the ticks do nothing.
        timeOutTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Used only for platform-7 ads, and onRewardedAdShow cancels it. Reaching this
                // point means no show callback came within 15 s, so the state is reset and a fresh
                // ad is requested.
                loadSuccess = false;
                timeOutRunning = false;
                loadPending = false;
                //加载广告
                loadOrRegisterConfig();
                dismissLoadingDialog();
                // The reward is still granted when the timer expires, unless a close or verify
                // callback already granted it.
                if (!rewardHandled) {
                    dispatchRewardEvent();
                }
                cancelTimeOutTimer();
            }
        };
        timeOutTimer.start();
    }

    /**
     * 开始加载等待倒计时
     */
    private void startLoadingTimeOut() {
        if (loadingTimeOutActive) {
            return;
        }
        cancelLoadingTimer();
        loadingTimeOutActive = true;
        Logger.error(tag, "Video startLoadingTimeOut");
        // Gives the user feedback 3 s after a request that was not ready.
        loadingTimeOutTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // With forceShow, loadPending stays set, so the ad still opens once it caches.
                // Without it, the request is dropped so a later cache event does not show it.
                if (forceShow) {
                    ToastUtils.postLongToast("正在加载视频，请稍等");
                } else {
                    loadPending = false;
                    ToastUtils.postLongToast("状态准备未就绪，请稍后再试");
                }
                Logger.error(tag, "Video startLoadingTimeOut onFinish forceShow = " + forceShow);
                // forceShow applies to one request only.
                forceShow = false;
                cancelLoadingTimer();
                dismissLoadingDialog();
            }
        };
        loadingTimeOutTimer.start();
    }

    /**
     * 开始准备show倒计时
     */
    private void startShowTimeOut() {
        if (showTimeOutRunning) {
            return;
        }
        cancelShowTimer();
        showTimeOutRunning = true;
        Logger.error(tag, "Video startShowTimeOut");
        // Used for every platform except 7. onRewardedAdShow cancels it, so firing after 4000 ms
        // means the SDK never reported the ad on screen.
        showTimeOutTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // 未能及时展示，重新加载
                cancelShowTimer();
                // The current ad is treated as unusable and a new one is requested.
                loadSuccess = false;
                loadPending = false;
                ToastUtils.postLongToast("状态准备未就绪，请稍后再试");
                dismissLoadingDialog();
                loadOrRegisterConfig();
            }
        };
        showTimeOutTimer.start();
    }

    /**
     * Clears the running flag even when no timer exists, so startTimeOut can run again; the other
     * two cancel methods work the same way.
     */
    private void cancelTimeOutTimer() {
        Logger.error(tag, "Video cancelTimerOut");
        timeOutRunning = false;
        if (timeOutTimer != null) {
            timeOutTimer.cancel();
            timeOutTimer = null;
        }
    }


    private void cancelShowTimer() {
        Logger.error(tag, "Video cancelShowTimer");
        showTimeOutRunning = false;
        if (showTimeOutTimer != null) {
            showTimeOutTimer.cancel();
            showTimeOutTimer = null;
        }
    }


    private void cancelLoadingTimer() {
        Logger.error(tag, "Video cancelLoadingTimer");
        loadingTimeOutActive = false;
        if (loadingTimeOutTimer != null) {
            loadingTimeOutTimer.cancel();
            loadingTimeOutTimer = null;
        }
    }


    /**
     * Does nothing when no dialog exists. Nulling the field makes showLoadingDialog build a new
     * dialog next time.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }


    /**
     * Codes sent are 1101 cached, 2101 start, 2201 complete, 2301 click and 2401 close.
     * dispatchRewardEvent has no case for 10000, so for that type these messages are the only
     * result.
     */
    private void sendWallMessage(int code, String msg) {
        if (foxWall != null && rewardType == 10000) {
            foxWall.sendMessage(code, msg);
        }
    }

    /**
     * 按回调类型分发奖励事件
     */
    private void dispatchRewardEvent() {
        // Set before any event is posted, because the close, verify and 15 s timeout paths check
        // it before dispatching.
        rewardHandled = true;
        Logger.debug(tag, "RewardVideo type = " + rewardType);
        String taskTag = "";
        // Each type maps to one event; unknown types post nothing.
        switch (rewardType) {
            case 2000:
                requestGold();
                break;
            case 3000:
                // Example: a header float position with taskId "t7" posts GoldEvent(true,
                // "index_video", POSITION_HOME, "t7"). Any other position posts "video" with an
                // empty tag.
                taskTag = isFloatTask ? taskId : "";  // 浮标任务传递任务ID
                EventBus.getDefault().post(new GoldEvent(true, isFloatTask ? "index_video" : "video",
                        GoldEvent.POSITION_HOME, taskTag));
                break;
            case 4000:
                EventBus.getDefault().post(new TaskContinueEvent(TaskContinueEvent.GUESS_IDIOM, taskPosition));
                break;
            case 5000:
                EventBus.getDefault().post(new TaskContinueEvent(5000, taskPosition));
                break;
            case 7000:
                EventBus.getDefault().post(new TaskContinueEvent(7000, taskPosition));
                break;
            case 8000:
                SignEvent signOkEvent = new SignEvent();
                EventBus.getDefault().post(signOkEvent);
                break;
            case 9000:
                EventBus.getDefault().post(new GoldEvent(true, "ad", GoldEvent.POSITION_HOME, ""));
                break;
            case 11000:
                EventBus.getDefault().post(new NewUserRedPacketEvent());
                break;
            case 12000:
                // 12000 and 13000 post the same event for taskId and differ only in the last
                // argument, 1 or 2.
                EventBus.getDefault().post(new HomeRewardVideoTaskEvent(taskId,
                        HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK, 1));
                break;
            case 13000:
                EventBus.getDefault().post(new HomeRewardVideoTaskEvent(taskId,
                        HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK, 2));
                break;
            case 14000:
                EventBus.getDefault().post(new RedPackRewardEvent(taskPosition, "adReward"));
                break;
            default:
                break;
        }
        Logger.debug(tag, "rewardVideoAd Callback");
    }

    /**
     * Used for type 2000. The outcome reaches only goldCallback, so with no listener set the
     * result is dropped, apart from the toast on a non-200 code.
     */
    public void requestGold() {
        Logger.debug(tag, "---------- did =" + did + " mTaskId = " + taskId);
        if (activity == null) {
            return;
        }

        new AddGoldDoubleModel(new ResultListener<GoldBean>() {
            @Override
            public void onError(String msg, int errorCode) {
                if (goldCallback != null) {
                    goldCallback.onFetchGoldFail("网络错误、请稍后重试");
                }
            }

            @Override
            public void onResult(GoldBean goldResultBean, int code) {
                // Only code 200 counts as success; the bean's gold goes to the listener tagged
                // "double". Any other code shows the bean's message and forwards it.
                if (code == 200) {
                    int gold = goldResultBean.getGold();
                    if (goldCallback != null) {
                        goldCallback.onFetchGoldSuccess(gold, "double");
                    }
                } else {
                    ToastUtils.postShortToast(goldResultBean.getMsg());
                    if (goldCallback != null) {
                        goldCallback.onFetchGoldFail(goldResultBean.getMsg());
                    }
                }
            }
        }).requestAddGoldDouble(SpUtils.getValue("sid", activity), did, taskId);
    }

    /**
     * The reporter is created on first use and then reused.
     */
    private void recordAd(String ritId, String platformName, String adType, String clickType, String ecpm) {
        if (adRecorder == null) {
            adRecorder = new AdReportModel();
        }
        adRecorder.reportAdEvent(ritId, platformName, adType, clickType, ecpm);
    }

    /**
     * 外部公共方法
     */
    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public void setGoldCallback(FetchGoldListener goldCallback) {
        this.goldCallback = goldCallback;
    }

    /**
     * Wall messages need both this view and rewardType 10000.
     */
    public void setFoxWall(FoxWallView foxWall) {
        this.foxWall = foxWall;
    }

    /**
     * Passes dialogType 0, so no waiting dialog appears for these requests.
     */
    public void setTaskInfo(int position, String taskId, String did) {
        setTaskInfoFull(position, taskId, did, 0);
    }

    /**
     * 设置对应浮标的 taskId position
     */
    public void setTaskInfoFull(int position, String taskId, String did, int dialogType) {
        this.taskPosition = position;
        this.taskId = taskId;
        this.did = did;
        this.dialogType = dialogType;
        isFloatTask = (position == GoldEvent.POSITION_HOME_HEADER_TASK_RIGHT_TOP
                || position == GoldEvent.POSITION_HOME_HEADER_TASK_RIGHT_BOTTOM
                || position == GoldEvent.POSITION_HOME_HEADER_TASK_LEFT_TOP
                || position == GoldEvent.POSITION_HOME_HEADER_TASK_LEFT_BOTTOM);
        Logger.error(tag, "Position = " + taskPosition + " taskId = " + this.taskId + " isFloatTask = " + isFloatTask);

    }

    /**
     * 手动显示对应等待弹窗
     */
    public void showLoadingDialog(int dialogType) {
        if (dialogType == 0) {
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {// 活动已销毁
            return;
        }
        // One dialog is reused across requests; updateContent switches its content when the type
        // differs from the last call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity, dialogType);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // 如果弹窗类型发生变化，那么切换弹窗实际内容
        loadingDialog.updateContent(dialogType);

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 展示广告，未加载完成时先加载
     */
    private void showRewardAd() {
        // Shown before readiness is checked, so it covers both a direct show and the wait for
        // loading; the show callback or one of the timers dismisses it.
        showLoadingDialog(dialogType);   // 加载状态
        // An unusable current Activity forces the not-ready branch, which requests a new ad
        // instead of showing.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            loadSuccess = false;
        } else {
            // The load-Activity check runs only when checkLoadActivity is false; the field starts
            // as true.
            if (!checkLoadActivity) {  // 校验加载广告时的Activity
                if (loadActivity == null || loadActivity.isDestroyed() || loadActivity.isFinishing()) {
                    loadSuccess = false;
                }
            }
        }
        // Callbacks below must keep pointing at the on-screen ad after rewardAd is replaced by the
        // next preload.
        currentRewardAd = rewardAd; // 记录当前展示要显示的广告
        if (loadActivity != null) {
            Log.e(tag, "showRewardAd mLoadActivity Destroyed = " + loadActivity.isDestroyed() + " isFinishing = " + loadActivity.isFinishing() + " mLoadActivity = " + loadActivity.toString());
        }
        if (activity != null) {
            Log.e(tag, "showRewardAd mActivity Destroyed = " + activity.isDestroyed() + " isFinishing = " + activity.isFinishing() + " mActivity = " + activity.toString());
        }
        Logger.debug(tag, "showRewardAd loadSuccess = " + loadSuccess);
        if (loadSuccess && currentRewardAd != null && ClickIntervalUtils.isRewardVideoTTCacheValid()) {
            Logger.error(tag, "showRewardAd 展示广告");
            //展示广告，并传入广告展示的监听回调
            currentRewardAd.showRewardAd(activity, new TTRewardedAdListener() {
                @Override
                public void onRewardedAdShow() {
                    // The ad is now used up. Its timer and dialog end, loadSuccess is cleared so
                    // the next request waits for the new load, and the click flag resets for this
                    // impression.
                    dismissLoadingDialog();
                    cancelShowTimer();
                    Logger.error(tag, "onRewardedAdShow");
                    loadSuccess = false;
                    isAdClicked = false;
                    if (currentRewardAd == null) {
                        return;
                    }
                    //3 为广点通 1 为穿山甲 7为快手
                    if (currentRewardAd.getAdNetworkPlatformId() == 3) {
                        recordAd(currentRewardAd.getAdNetworkRitId(),
                                "广点通",
                                "激励视频",
                                "1",
                                currentRewardAd.getPreEcpm() + "");
                    }
                    if (currentRewardAd.getAdNetworkPlatformId() == 1) {
                        recordAd(currentRewardAd.getAdNetworkRitId(),
                                "穿山甲",
                                "激励视频",
                                "1",
                                currentRewardAd.getPreEcpm() + "");
                    }
                    if (currentRewardAd.getAdNetworkPlatformId() == 7) {
                        // Platform-7 ads run the 15 s timer instead of the 4 s one, so it is
                        // cancelled here as well.
                        cancelTimeOutTimer();
                        recordAd(currentRewardAd.getAdNetworkRitId(),
                                "快手",
                                "激励视频",
                                "1",
                                currentRewardAd.getPreEcpm() + "");

                    }
                    sendWallMessage(2101, "视频播放开始");
                    // Cleared so the next preloaded ad only caches and does not show itself.
                    loadPending = false;
                    loadOrRegisterConfig();
                }

                @Override
                public void onRewardClick() {
                    Logger.error(tag, "onRewardClick isAdClicked = " + isAdClicked);
                    // Only the first click per impression is reported, with clickType "2".
                    if (!isAdClicked && currentRewardAd != null) {
                        isAdClicked = true;
                        Logger.debug(tag, "onRewardClick adReport click id = " + rewardAd.getAdNetworkPlatformId());
                        if (currentRewardAd.getAdNetworkPlatformId() == 1) {
                            recordAd(currentRewardAd.getAdNetworkRitId(),
                                    "穿山甲",
                                    "激励视频",
                                    "2",
                                    currentRewardAd.getPreEcpm() + "");
                        }
                        if (currentRewardAd.getAdNetworkPlatformId() == 3) {
                            recordAd(currentRewardAd.getAdNetworkRitId(),
                                    "广点通",
                                    "激励视频",
                                    "2",
                                    currentRewardAd.getPreEcpm() + "");
                        }
                        if (currentRewardAd.getAdNetworkPlatformId() == 7) {
                            recordAd(currentRewardAd.getAdNetworkRitId(),
                                    "快手",
                                    "激励视频",
                                    "2",
                                    currentRewardAd.getPreEcpm() + "");
                        }
                        sendWallMessage(2301, "视频广告点击");
                    }
                }

                @Override
                public void onVideoComplete() {
                    Logger.error(tag, "onVideoComplete");
                    sendWallMessage(2201, "视频播放完成");
                }

                @Override
                public void onVideoError() {
                    Logger.error(tag, "onVideoError");
                    // 如果发生错误，回调
                    if (goldCallback != null) {
                        goldCallback.onFetchGoldFail("RewardVideoErrorFull");
                    }
                    if (currentRewardAd != null) {
                        currentRewardAd.destroy();
                        currentRewardAd = null;
                    }
                }

                @Override
                public void onRewardedAdClosed() {
                    Logger.error(tag, "onRewardedAdClosed");
                    // Other platforms are rewarded here, on close. For platform 7, onRewardVerify
                    // may already have granted, and then the 2401 message is not sent again.
                    if (!rewardHandled) { // 防止重复发放
                        dispatchRewardEvent();
                        sendWallMessage(2401, "视频广告关闭");
                    }
                    if (currentRewardAd != null) {
                        currentRewardAd.destroy();
                        currentRewardAd = null;
                    }
                }

                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    Logger.error(tag, "onRewardVerify");
                    // Only platform 7 grants on verification, before the ad is closed; other
                    // platforms ignore this callback.
                    if (currentRewardAd != null && currentRewardAd.getAdNetworkPlatformId() == 7) {
                        if (!rewardHandled) { // 防止重复发放
                            dispatchRewardEvent();
                            sendWallMessage(2401, "视频广告关闭");
                        }
                    }
                }

                @Override
                public void onSkippedVideo() {
                    Logger.error(tag, "onSkippedVideo");
                }
            });
            // 根据平台不同，采用不一样的timer
            if (currentRewardAd.getAdNetworkPlatformId() == 7) {
                startTimeOut();
            } else {
                startShowTimeOut();
            }
            forceShow = false;
            Logger.error(tag, "showRewardAd adNetworkPlatformId: " + currentRewardAd.getAdNetworkPlatformId() +
                    "   adNetworkRitId：" + currentRewardAd.getAdNetworkRitId() +
                    "   preEcpm: " + currentRewardAd.getPreEcpm()
            );
        } else {
            // 未准备好，加载完成后再展示
            Logger.error(tag, "showRewardAd Loading 加载并展示广告 forceShow = " + forceShow);
            // Not ready: the request waits up to 3 s, and onRewardVideoCached calls this method
            // again while loadPending is still set.
            startLoadingTimeOut();
            currentRewardAd = null;
            loadPending = true;
            loadOrRegisterConfig();
        }

    }

    /**
     * 广告展示入口
     */
    public void showRewardVideo(int callBackType, Activity activity) {
        Logger.error(tag, "showRewardVideo callBackType = " + callBackType);
        if (!ClickIntervalUtils.allowRewardVideoActivation() && !AppApplication.ready) {
            Logger.error(tag, "2 点击太快 showType = ");
            return;
        }
        // 当前Activity不可用或传入首页时替换
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing() || activity instanceof HomeActivity) {
            this.activity = activity;
        }
        isAdClicked = false;
        rewardType = callBackType;
        rewardHandled = false;
        if (AppApplication.ready) {
            dispatchRewardEvent();
            return;
        }
        showRewardAd();
    }


    /**
     * 广告展示入口，带展示类型
     */
    public void showRewardVideoByType(int callBackType, int showType, Activity activity) {
        if (!ClickIntervalUtils.allowRewardVideoActivation() && 112 != showType && !AppApplication.ready) {
            Logger.error(tag, "1 点击太快 showType = " + showType);
            return;
        }
        // 当前Activity不可用或传入首页时替换
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing() || activity instanceof HomeActivity) {
            this.activity = activity;
        }
        isAdClicked = false;
        rewardType = callBackType;
        rewardHandled = false;
        if (AppApplication.ready) {
            dispatchRewardEvent();
            return;
        }
        showRewardAd();
    }

    /**
     * 视频缓存失效时重新加载
     */
    public void reloadInvalidVideo() {
        // Reloads at most once every 20 s, and only when the cache has expired.
        if (ClickIntervalUtils.allowReloadVideo() && !ClickIntervalUtils.isRewardVideoCacheValid()) {
            Logger.error(tag, "video Invalid Reload ...... ");
            // Calls loadRewardAd directly rather than loadOrRegisterConfig, so no config callback
            // is registered on this path.
            loadRewardAd();
        }
    }

    /**
     * Unregistering stops a late config load from starting a request; both the preloaded ad and
     * the playing ad are destroyed.
     */
    public void release() {
        // 取消配置监听并销毁广告
        TTMediationAdSdk.unregisterConfigCallback(configCallback);
        if (rewardAd != null) rewardAd.destroy();
        if (currentRewardAd != null) currentRewardAd.destroy();
    }
}
