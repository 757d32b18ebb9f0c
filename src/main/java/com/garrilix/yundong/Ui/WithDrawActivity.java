/*
 * Runs the withdrawal screen: on creation it fetches the user's account data with the stored sid,
 * and each successful reply makes renderUserInfo fill the balance, the grid of withdrawal amounts,
 * up to two H5 ad cards and the video task panel. Tapping an amount selects it and at once calls
 * startWithdraw, where checkWithdrawable tests balance, WeChat binding and account status before
 * submitWithdraw sends the request; each failure opens showResultDialog with a numeric type code.
 * WeChat binding runs through an OpenSDK auth request, then a broadcast carrying a code drives
 * fetchWechatToken, fetchWechatUserInfo and bindWechat in that order. Gold rewards arrive through
 * EventBus and FetchGoldListener, while two Timers tick ad and video countdowns on the main thread
 * until onDestroy stops them.
 */
package com.garrilix.yundong.Ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.iwgang.countdownview.CountdownView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Adapter.adapterHelper.QuickAdapter;
import com.garrilix.yundong.Adapter.adapterHelper.ViewHolderHelper;
import com.garrilix.yundong.Bean.BannerAdInfo;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.GoldUpdateEvent;
import com.garrilix.yundong.Bean.HomeRewardVideoTaskEvent;
import com.garrilix.yundong.Bean.HomeViewPageEvent;
import com.garrilix.yundong.Bean.RefreshHomeEvent;
import com.garrilix.yundong.Bean.RewardVideoBean;
import com.garrilix.yundong.Bean.UserInfo;
import com.garrilix.yundong.Bean.WechatBean;
import com.garrilix.yundong.Bean.WithdrawNoteRulesBean;
import com.garrilix.yundong.Ui.model.BindWxModel;
import com.garrilix.yundong.Ui.model.TiXianModel;
import com.garrilix.yundong.Ui.model.UserInfoModel;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpHelper;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.View.BannerAdView;
import com.garrilix.yundong.View.BaseDialog;
import com.garrilix.yundong.View.ProgressDialog2;
import com.garrilix.yundong.base.BaseFragmentActivity;
import com.garrilix.yundong.consdef.WechatConfig;
import com.garrilix.yundong.dialog.fragment.GoldDialogFragment;
import com.garrilix.yundong.dialog.fragment.GoldDialogFragment2;
import com.garrilix.yundong.dialog.fragment.CaptchaDialogFragment;
import com.garrilix.yundong.dialog.presenter.DownloadPresenter;
import com.garrilix.yundong.glide.GlideImageLoader;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.home.ad.model.PageAdModel;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.garrilix.yundong.home.model.HomeRewardVideoModel;
import com.garrilix.yundong.home.presenter.HomeMainPresenter;
import com.garrilix.yundong.home.view.VideoTaskView;
import com.garrilix.yundong.listener.BannerAdListener;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.listener.MessageListener;
import com.garrilix.yundong.listener.ResultListener;
import com.garrilix.yundong.listener.SimpleActionListener;
import com.garrilix.yundong.listener.StepCountListener;
import com.garrilix.yundong.lottery.presenter.FloatAdPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.mediamain.android.view.FoxWallView;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, banner ad and gold fetch listener. userInfo stays null until the first
 * fetchUserInfo reply, and the rendering and checking methods read it as the single source of
 * account data.
 */
public class WithDrawActivity extends BaseFragmentActivity implements View.OnClickListener, BannerAdListener, FetchGoldListener {

    public TextView withdrawDesTv, balanceContentTv, goldExchangeTv;
    public LinearLayout bannerAdLayout;
    public BannerAdView bannerAdView;
    public GridView withdrawGridView, h5AdGridView;
    public FrameLayout expressContainer;
    public Context context;
    public String sid;
    public SpHelper prefs;

    /**
     * The same list object that userInfo returns, so the select flags written here live on the
     * beans shared by userInfo, the adapter and the click listener.
     */
    public List<WithdrawNoteRulesBean> withdrawRules;
    public QuickAdapter<WithdrawNoteRulesBean> withdrawAdapter;
    /**
     * The rule now marked as selected. It is null until initWithdrawList picks a default or a grid
     * item is tapped, and checkWithdrawable treats null as failure type 2.
     */
    public WithdrawNoteRulesBean selectedRule;
    public UserInfo userInfo;
    /**
     * Also decides the version sent with the user info request ("2" against "1"), the three title
     * texts and whether the sl_lay entry can be shown.
     */
    public boolean isFromSL = false;//是否从赏链页进入

    public TextView bindWxBtn, bindWxTipsTv;

    public TextView precautionsTv, precautionsDesTv;
    public IWXAPI wxApi;
    /**
     * Intent extra key read in onCreate; a missing extra counts as false.
     */
    public static String EXTRA_FROM_SL = "isSL";

    public VideoTaskView videoTaskView;

    public GlideImageLoader imageLoader;
    /**
     * Holds the full list from userInfo, although initH5AdList shows only the first two entries;
     * the banner countdown ticks every entry.
     */
    public List<BannerAdInfo> h5AdList;
    public QuickAdapter<BannerAdInfo> h5Adapter;
    public FloatAdPresenter lotteryPresenter;
    public FoxWallView foxWallView;

    /**
     * Copied from the last accepted GoldEvent. action is read by showGoldDialog from this field
     * rather than passed as a parameter, and eventType is also read later by the gold dialog
     * callback.
     */
    public String taskId, pkgName, eventType, action;
    /**
     * True from onSaveInstanceState until the next onRestoreInstanceState or onResume; while it is
     * set, onGoldEventEvent defers the gold dialog so that no dialog fragment is shown after the
     * state has been saved.
     */
    public boolean isStateSaved;
    /**
     * Set when a gold dialog was deferred; onResume shows it once and clears this flag.
     */
    public boolean pendingGoldDialog;

    public HomeMainPresenter homePresenter;

    public GoldDialogFragment goldDialog;

    public WithDrawReceiver receiver;
    public ProgressDialog2 loadingDialog;

    /**
     * Task id of the last H5 or banner ad opened in the web view. While it is non-empty, an "ad"
     * GoldEvent claims that task through homePresenter instead of showing the gold dialog;
     * onFetchGoldSuccess clears it.
     */
    public String adTaskId;
    public String logTag = "JLWithDrawActivity";


    /**
     * Order matters here: isFromSL must be read before initViews sets titles, context must be set
     * before showLoading uses it, and the loading dialog must be up before fetchUserInfo, whose
     * callbacks dismiss it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.with_draw_layout);
        EventBus.getDefault().register(this);
        Intent mIntent = getIntent();
        // Reset first so that a missing intent leaves the default of false.
        isFromSL = false;
        if (mIntent != null) {
            isFromSL = mIntent.getBooleanExtra(EXTRA_FROM_SL, false);
            Logger.error(logTag, "isFromSL = " + isFromSL);
        }
        // Built before any GoldEvent can arrive; this screen uses it only for onTaskClick with
        // adTaskId.
        homePresenter = new HomeMainPresenter(this, this, null);

        initImmersionBar();
        // Registered early so the broadcast that follows WeChat authorization is caught while the
        // screen lives; RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        registerWithdrawReceiver();
        context = WithDrawActivity.this;
        prefs = SpHelper.getInstance(context);
        sid = SpUtils.getString("sid", context);
        initViews();
        showLoading();
        fetchUserInfo(sid);
        // Requests the ad slot config for page key "6"; the same call is repeated after reward
        // dialogs and banner clicks to refresh the ads.
        loadPageAds();

        EventReporter.getInstance().reportEvent(context, "count_into_withdraw");
    }

    /**
     * White status and navigation bars with dark icons and text; fitsSystemWindows keeps the
     * content out from under the status bar.
     */
    @Override
    public void initImmersionBar() {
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
     * Only looks up views and wires the static parts: title texts, the float ad and listeners. All
     * data-driven content is filled later by renderUserInfo.
     */
    public final void initViews() {
        ImageView backIv = (ImageView) findViewById(R.id.backIv);
        TextView withdrawRecordTv = (TextView) findViewById(R.id.withdrawRecordTv);
        balanceContentTv = (TextView) findViewById(R.id.balanceContentTv);
        withdrawGridView = (GridView) findViewById(R.id.withdrawGv);
        h5AdGridView = (GridView) findViewById(R.id.h5AdGv);
        expressContainer = (FrameLayout) findViewById(R.id.express_container);
        withdrawDesTv = (TextView) findViewById(R.id.withdrawDesTv);
        bannerAdLayout = (LinearLayout) findViewById(R.id.bannerAdLay);
        bannerAdView = (BannerAdView) findViewById(R.id.bannerAdView);
        precautionsTv = (TextView) findViewById(R.id.precautionsTv);
        precautionsDesTv = (TextView) findViewById(R.id.precautionsDesTv);
        bindWxBtn = (TextView) findViewById(R.id.bind_wx);
        bindWxBtn.setOnClickListener(this);
        bindWxTipsTv = (TextView) findViewById(R.id.bind_wx_tips);
        TextView moneyTv = findViewById(R.id.moneyTv);
        goldExchangeTv = findViewById(R.id.goldExchangeTv);
        videoTaskView = findViewById(R.id.video_task);

        // 赏链相关
        RelativeLayout slLay = (RelativeLayout) findViewById(R.id.sl_lay);
        TextView mTitle = (TextView) findViewById(R.id.title);
        TextView mDrawExchangeTv = (TextView) findViewById(R.id.withdrawText1);
        TextView mDrawExplainTv = (TextView) findViewById(R.id.withdrawText2);
        // Each of the three texts switches on isFromSL, which onCreate has already read.
        mTitle.setText(isFromSL ? "赏链提现" : "提现");
        mDrawExchangeTv.setText(isFromSL ? "赏链提现" : "提现兑换");
        mDrawExplainTv.setText(isFromSL ? "赏链提现说明" : "提现兑换说明");

        View adLayout = findViewById(R.id.ad_layout);
        FrameLayout txAdLay = findViewById(R.id.tx_ad_lay);

        foxWallView = (FoxWallView) findViewById(R.id.TMAw1);
        lotteryPresenter = new FloatAdPresenter(this);
        // The same show call is repeated on every grid tap and in onResume to put the float ad
        // back on screen.
        lotteryPresenter.show(foxWallView, 2);
        slLay.setOnClickListener(this);


        backIv.setOnClickListener(this);
        withdrawRecordTv.setOnClickListener(this);
        // The entry appears only when the static app config switch equals 1 and the screen was not
        // opened in SL mode; AppConfigModel.appConfig must already be loaded at this point.
        if (AppConfigModel.appConfig.getShangLianSdkSwitch() == 1 && !isFromSL) {
            slLay.setVisibility(View.VISIBLE);
        } else {
            slLay.setVisibility(View.GONE);
        }

    }

    /**
     * Created lazily by the bind dialog button; the app id is registered before sendReq is called.
     */
    public final void registerWxApi() {
        wxApi =
                WXAPIFactory.createWXAPI(this, WechatConfig.APP_ID, false);
        wxApi.registerApp(WechatConfig.APP_ID);
    }

    /**
     * Reads sid again from SpUtils under the same "sid" key instead of using the field, so it
     * works whenever it is called.
     */
    public final void loadPageAds() {
        //获取各个广告位配置
        PageAdModel adModel = new PageAdModel(this);
        String sid = SpUtils.getString("sid", context);
        adModel.loadPageAds(sid, "6");

    }


    /**
     * Background timers for the H5 ad countdowns and the video task countdown; both are cancelled
     * in onDestroy.
     */
    public Timer bannerTimer, videoTimer;

    /**
     * These flags are never set back to false, so each countdown can start at most once per
     * activity instance, even after its timer has stopped.
     */
    public boolean isBannerCountdownStarted, isVideoCountdownStarted;

    /**
     * The Timer thread fires at once and then every 1100 ms, and each tick posts to the main
     * thread, which lowers every positive ad countdown by one and refreshes the H5 grid. Example:
     * a countdown of 3 becomes 2 at 0 ms, 1 at 1100 ms and 0 at 2200 ms, then stays at 0.
     */
    public void startBannerCountdown() {
        if (isBannerCountdownStarted) return;
        Logger.debug(logTag, "countdown== startTime");
        isBannerCountdownStarted = true;
        bannerTimer = new Timer();
        bannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MainThreadPoster.postOnMain(new NamedRunnable() {
                    @Override
                    public void run() {
                        // When the ad list is null or empty the tick cancels its own timer instead
                        // of doing work.
                        if (withdrawAdapter != null && h5AdList != null && !h5AdList.isEmpty()) {
                            for (int i = 0; i < h5AdList.size(); i++) {
                                BannerAdInfo model = h5AdList.get(i);
                                if (model != null) {
                                    int countdown = model.getCountdown();
                                    if (countdown > 0) {
                                        countdown--;
                                        model.setCountdown(countdown);
                                        h5Adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else {
                            stopBannerCountdown();
                        }
                    }
                });

            }
        }, 0, 1100);

    }

    /**
     * Cancel, purge and null the timer; calling it a second time finds null and does nothing.
     */
    public void stopBannerCountdown() {
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer.purge();
            bannerTimer = null;
        }
    }

    /**
     * Uses the same pattern as the banner countdown, but lowers remain_time inside userInfo's
     * video data and pushes the changed data back into videoTaskView once per tick.
     */
    public void startVideoCountdown() {
        if (isVideoCountdownStarted) return;
        Logger.debug(logTag, "countdown== startTime");
        isVideoCountdownStarted = true;
        videoTimer = new Timer();
        videoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MainThreadPoster.postOnMain(new NamedRunnable() {
                    @Override
                    public void run() {
                        // A tick posted just before onDestroy cancels the timer can still run
                        // afterwards, so it returns once the activity is going away.
                        if (isFinishing() || isDestroyed()) return;

                        // After fetchUserInfo replaces userInfo, ticks read the new object, so the
                        // fresh remain_time from the server continues counting down.
                        if (videoTaskView != null && userInfo != null && userInfo.getVideoData() != null && userInfo.getVideoData().getData() != null) {
                            int remain_times = userInfo.getVideoData().getData().getRemain_time();
                            if (remain_times > 0) {
                                remain_times--;
                                userInfo.getVideoData().getData().setRemain_time(remain_times);
                                videoTaskView.setVideoTaskInfo(userInfo.getVideoData());
                            }

                        } else {
                            stopVideoCountdown();
                        }
                    }
                });

            }
        }, 0, 1100);

    }

    public void stopVideoCountdown() {
        if (videoTimer != null) {
            videoTimer.cancel();
            videoTimer.purge();
            videoTimer = null;
        }
    }

    /**
     * Listens for the same action that submitWithdraw broadcasts after a successful withdrawal;
     * onDestroy unregisters it.
     */
    public final void registerWithdrawReceiver() {
        receiver = new WithDrawReceiver(); //初始化广播接收者的对象
        IntentFilter filter = new IntentFilter();//实例化意图过滤器
        filter.addAction("com.updata.personal");
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Does nothing while userInfo is null. The bound branch removes the click listener that
     * initViews set, so a bound button no longer opens the bind dialog.
     */
    public final void updateBindWxState(boolean isBind) {
        if (bindWxBtn != null && bindWxTipsTv != null && userInfo != null) {
            if (isBind) {
                bindWxBtn.setText("已绑定");
                bindWxBtn.setTextColor(Color.parseColor("#ffffff"));
                bindWxTipsTv.setText("已绑定微信 " + userInfo.getUname());
                bindWxBtn.setOnClickListener(null);
            } else {
                bindWxBtn.setText("立即绑定");
                bindWxTipsTv.setText("请绑定微信账户");
                bindWxBtn.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    /**
     * Chooses the text under the grid: a new-user rule with a non-empty explanation shows that
     * HTML. Otherwise, if the rule's amount is above the balance, the not-enough tips are shown,
     * and if not, the explanation is shown. Example: rule "10" against balance "3.5" gives 10 >
     * 3.5, so the tips appear. Amounts are parsed with Double.parseDouble, so text that is not a
     * number throws NumberFormatException, and userInfo must be set.
     */
    public final void updateWithdrawDesc() {
        if (selectedRule == null) return;
        if ("1".equals(selectedRule.getIs_nuser()) && !TextUtils.isEmpty(selectedRule.getWithdraw_explain())) {
            withdrawDesTv.setText(Html.fromHtml(selectedRule.getWithdraw_explain()));
        } else if (Double.parseDouble(selectedRule.getMoney()) > Double.parseDouble(userInfo.getMoney())) {
            withdrawDesTv.setText(selectedRule.getMoney_not_enough_tips());
        } else {
            withdrawDesTv.setText(Html.fromHtml(selectedRule.getWithdraw_explain()));
        }

    }

    /**
     * Kept across calls so one reward dialog instance is reused.
     */
    public GoldDialogFragment2 rewardVideoDialog;

    // 显示获得金币弹窗
    public final void showRewardGoldDialog(int gold) {
        // Throttled by allowH5AdDialog. The dialog is created once and shown again only when
        // isViewReady reports false, so a visible dialog is not shown twice.
        if (isFinishing() || isDestroyed()) return;
        if (!ClickIntervalUtils.allowH5AdDialog()) return;
        if (rewardVideoDialog == null) {
            rewardVideoDialog = GoldDialogFragment2.newInstance();
            rewardVideoDialog.showWithGold(getSupportFragmentManager(), logTag, gold, RefreshHomeEvent.POSITION_HOME_OTHER);
        } else if (!rewardVideoDialog.isViewReady()) {
            rewardVideoDialog.showWithGold(getSupportFragmentManager(), logTag, gold, RefreshHomeEvent.POSITION_HOME_OTHER);
        }
        // The callback is replaced on every call, even when the dialog is already showing, and it
        // reloads the page ads when the dialog acts.
        rewardVideoDialog.setCallback(new SimpleActionListener() {
            @Override
            public void onAction() {
                loadPageAds();
            }
        });
    }


    /**
     * Builds the adapter on the first call and uses replaceAll on later calls, sets the item click
     * listener again each time, then picks a default selection.
     */
    public final void initWithdrawList() {
        withdrawRules = userInfo.getWithdraw_note_rules();
        if (withdrawRules != null) {
            if (withdrawAdapter == null) {
                // Rules whose is_nuser is "1" use the new-user layout, with an optional countdown
                // badge; all other rules use the old layout. In both layouts a non-empty title
                // shows the every-day value block in place of the plain value text.
                withdrawAdapter = new QuickAdapter<WithdrawNoteRulesBean>(this, R.layout.item_withdraw, withdrawRules) {
                    @Override
                    public void onUpdate(ViewHolderHelper helper, WithdrawNoteRulesBean bean, int position) {
                        if (helper != null && bean != null) {
                            CountdownView countdownView =
                                    helper.getView(R.id.count_down_view);
                            FrameLayout itemView =
                                    helper.getView(R.id.itemView);
                            RelativeLayout newLay =
                                    helper.getView(R.id.newLay);
                            ImageView newValueTipsIv =
                                    helper.getView(R.id.newValueTipsIv);
                            RelativeLayout newValueLay =
                                    helper.getView(R.id.newValueLay);
                            TextView newValueTv =
                                    helper.getView(R.id.newValueTv);
                            RelativeLayout oldLay =
                                    helper.getView(R.id.oldLay);
                            TextView oldValueTv =
                                    helper.getView(R.id.oldValueTv);
                            ImageView oldValueTipsIv =
                                    helper.getView(R.id.oldValueTipsIv);
                            TextView everyDayTipsTv =
                                    helper.getView(R.id.everyDayTipsTv);
                            TextView everyDayValueTv =
                                    helper.getView(R.id.everyDayValueTv);
                            LinearLayout everyDayValueLay =
                                    helper.getView(R.id.everyDayValueLay);
                            if ("1".equals(bean.getIs_nuser())) {
                                newValueTv.setText(bean.getMoney() + "元");
                                // An enabled new-user item gets the gray background and main-color
                                // text instead of following the selection state.
                                if (bean.isEnabled()) {
                                    newValueLay.setBackground(WithDrawActivity.this.getDrawable(R.drawable.tx_gray));
                                    newValueTv.setTextColor(WithDrawActivity.this.getResources().getColor(R.color.mainColor));
                                } else {
                                    newValueLay.setSelected(bean.isSelect());
                                    newValueTv.setSelected(bean.isSelect());
                                }
                                if (!TextUtils.isEmpty(bean.getTitle())) {
                                    everyDayTipsTv.setText(bean.getTitle());
                                    everyDayValueLay.setSelected(bean.isSelect());
                                    everyDayValueTv.setText(bean.getMoney() + "元");
                                    everyDayValueLay.setVisibility(View.VISIBLE);
                                    oldValueTv.setVisibility(View.GONE);
                                } else {
                                    oldValueTv.setSelected(bean.isSelect());
                                    oldValueTv.setText(bean.getMoney() + "元");
                                    oldValueTv.setVisibility(View.VISIBLE);
                                    everyDayValueLay.setVisibility(View.GONE);
                                }
                                Logger.error(logTag, "DjsTime = " + bean.getDjsTime() + " Money = " + bean.getMoney());
                                // DjsTime is in seconds and CountdownView takes milliseconds; the
                                // long literal keeps the product out of int range. Example: 90
                                // becomes 90000 ms. The value comes from the bean, so each rebind
                                // starts from the same total.
                                if (bean.getDjsTime() > 0) {
                                    countdownView.start(bean.getDjsTime() * 1000L);
                                    countdownView.setVisibility(View.VISIBLE);
                                    newValueTipsIv.setVisibility(View.VISIBLE);
                                    // When the countdown ends, both the countdown and its tips
                                    // icon are hidden.
                                    countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                        @Override
                                        public void onEnd(CountdownView countdownView) {
                                            countdownView.setVisibility(View.GONE);
                                            if (newValueTipsIv != null)
                                                newValueTipsIv.setVisibility(View.GONE);
                                        }
                                    });
                                    countdownView.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
                                        @Override
                                        public void onInterval(CountdownView cv, long remainTime) {

                                        }
                                    });

                                } else {
                                    newValueTipsIv.setVisibility(View.GONE);
                                    countdownView.setVisibility(View.GONE);
                                }
                                newLay.setVisibility(View.VISIBLE);
                                oldLay.setVisibility(View.GONE);
                            } else {
                                // Non-new-user rules show only the old layout, with the same title
                                // against plain value choice.
                                oldLay.setVisibility(View.VISIBLE);
                                newLay.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(bean.getTitle())) {
                                    everyDayTipsTv.setText(bean.getTitle());
                                    everyDayValueLay.setSelected(bean.isSelect());
                                    everyDayValueTv.setText(bean.getMoney() + "元");
                                    everyDayValueLay.setVisibility(View.VISIBLE);
                                    oldValueTv.setVisibility(View.GONE);
                                } else {
                                    oldValueTv.setSelected(bean.isSelect());
                                    oldValueTv.setText(bean.getMoney() + "元");
                                    oldValueTv.setVisibility(View.VISIBLE);
                                    everyDayValueLay.setVisibility(View.GONE);
                                }
                            }


                        }
                    }
                };
                withdrawGridView.setAdapter(withdrawAdapter);
            } else {
                withdrawAdapter.replaceAll(withdrawRules);
            }

            // A tap both selects the amount and submits it. The listener marks exactly one rule,
            // updates the description, refreshes the grid and float ad, then calls
            // startWithdraw(false), which runs the full checks first.
            withdrawGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Keeps exactly one rule selected. Example: a tap at position 1 of three rules
                    // leaves the flags false, true, false.
                    for (int i = 0; i < withdrawRules.size(); i++) {
                        if (position == i) {
                            withdrawRules.get(i).setSelect(true);
                            selectedRule = withdrawRules.get(i);
                        } else {
                            withdrawRules.get(i).setSelect(false);
                        }
                    }

                    updateWithdrawDesc();
                    withdrawAdapter.notifyDataSetChanged();
                    if (lotteryPresenter != null && foxWallView != null)
                        lotteryPresenter.show(foxWallView, 2);
                    startWithdraw(false);
                }
            });

            // A user who has not withdrawn before (isTx not "1") and is not an old user gets the
            // first rule preselected. For other users the first rule is preselected only when
            // there are at least two rules, so with a single rule selectedRule stays null until a
            // tap.
            if (!"1".equals(userInfo.getIsTx()) && !userInfo.isOldUser() && !withdrawRules.isEmpty()) {
                withdrawRules.get(0).setSelect(true);
                selectedRule = withdrawRules.get(0);
                updateWithdrawDesc();
                withdrawAdapter.notifyDataSetChanged();
            } else {
                if (withdrawRules.size() >= 2) {
                    withdrawRules.get(0).setSelect(false);
                    withdrawRules.get(0).setSelect(true);
                    selectedRule = withdrawRules.get(0);
                    updateWithdrawDesc();
                    withdrawAdapter.notifyDataSetChanged();
                }
            }
        }

    }


    /**
     * Returns when the activity is going away or a click arrives too soon after the last one. The
     * dialog is created once and shown again only while its view is not ready, and action is taken
     * from the field.
     */
    public final void showGoldDialog(String type, String taskId, String pkgName) {

        if (isFinishing() || isDestroyed()) return;

        if (!ClickIntervalUtils.allowClick()) return;

        if (goldDialog == null) {
            goldDialog = GoldDialogFragment.newInstance();
            goldDialog.showWithParams(getSupportFragmentManager(), logTag, type, action, GoldEvent.POSITION_HOME, taskId, pkgName, RefreshHomeEvent.POSITION_HOME_OTHER);
        } else if (!goldDialog.isViewReady()) {
            goldDialog.showWithParams(getSupportFragmentManager(), logTag, type, action, GoldEvent.POSITION_HOME, taskId, pkgName, RefreshHomeEvent.POSITION_HOME_OTHER);
        }
        // The callback reads eventType when it fires, not when it is set, so it sees whatever
        // onGoldEventEvent or onResume last stored there.
        goldDialog.setCallback(new SimpleActionListener() {
            @Override
            public void onAction() {
                if ("appInstall".equals(eventType)) {
                    loadPageAds();
                }
            }
        });
    }

    /**
     * Shows at most two ads and hides the grid when the list is null or empty. The banner
     * countdown always starts over the full h5AdList.
     */
    public final void initH5AdList() {
        h5AdList = userInfo.getApp_h5();
        if (h5AdList != null && !h5AdList.isEmpty()) {
            List<BannerAdInfo> newList;
            if (h5AdList.size() > 2) {
                // subList gives a view backed by h5AdList, so the shown beans are the same objects
                // the countdown lowers. Example: with five ads the first two are shown and all
                // five are ticked.
                newList = h5AdList.subList(0, 2);
            } else {
                newList = h5AdList;
            }
            startBannerCountdown();
            h5AdGridView.setVisibility(View.VISIBLE);

            if (h5Adapter == null) {
                // Binds the icon through imageLoader, so renderUserInfo must create that loader
                // before this adapter draws.
                h5Adapter = new QuickAdapter<BannerAdInfo>(this, R.layout.item_withdraw_h5_ad, newList) {
                    @Override
                    public void onUpdate(ViewHolderHelper helper, BannerAdInfo adInfo, int position) {
                        ImageView adIconIv = helper.getView(R.id.adIconIv);
                        imageLoader.displayImage(WithDrawActivity.this, adInfo.getIcon(), adIconIv);

                        TextView adContentTv = helper.getView(R.id.adContentTv);
                        TextView adDesTv = helper.getView(R.id.adDesTv);
                        TextView adBtnTv = helper.getView(R.id.adBtnTv);

                        adContentTv.setText(adInfo.getTitle());
                        adDesTv.setText(adInfo.getContent());
                        adBtnTv.setText(adInfo.getBtnContent());
                        adBtnTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The web view opens with position POSITION_WITH_DRAW, the same
                                // position onGoldEventEvent accepts.
                                Intent intent = new Intent(WithDrawActivity.this, X5WebViewActivity.class);
                                Bundle extras = new Bundle();
                                extras.putString("Url", adInfo.getUrl());
                                extras.putString("Title", adInfo.getTitle());
                                extras.putString("Task", "H5AD");
                                extras.putInt("ViewTime", adInfo.getViewTime());
                                extras.putBoolean("HasGot", adInfo.isHasGot());
                                extras.putInt("position", GoldEvent.POSITION_WITH_DRAW);
                                intent.putExtras(extras);
                                WithDrawActivity.this.startActivity(intent);
                                // Recorded after the web view is opened so that a later "ad"
                                // GoldEvent claims this task through homePresenter.
                                adTaskId = adInfo.getTask_id();
                                EventReporter.getInstance().reportEvent(WithDrawActivity.this, "count_click_ti_xian_h5_ad");
                            }
                        });
                    }
                };
                h5AdGridView.setAdapter(h5Adapter);
            } else {
                h5Adapter.replaceAll(newList);
            }
        } else {
            h5AdGridView.setVisibility(View.GONE);
        }
    }

    /**
     * The first entry of the latest banner load; the click listener reads this field when it
     * fires.
     */
    public BannerAdInfo bannerAdInfo;

    @Override
    public void onBannerAdLoaded(List<BannerAdInfo> dataLists) {
        if (dataLists != null && !dataLists.isEmpty()) {
            bannerAdInfo = dataLists.get(0);
            bannerAdLayout.setVisibility(View.VISIBLE);
            bannerAdView.setBannerAdInfo(bannerAdInfo);
            bannerAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = bannerAdInfo.getUrl();
                    if (bannerAdInfo.getStyle() != 1 && !"app".equals(bannerAdInfo.getAdType())) {
                        if (url != null && (url.startsWith("http://") || url.startsWith("https://")) && url.endsWith(".apk")) {
                            if (TextUtils.isEmpty(url)) return;
                            new DownloadPresenter(WithDrawActivity.this).start(url, null);
                        } else {
                            Intent intent = new Intent(WithDrawActivity.this, X5WebViewActivity.class);
                            Bundle extras = new Bundle();
                            extras.putString("Url", bannerAdInfo.getUrl());
                            extras.putString("Title", bannerAdInfo.getTitle());
                            extras.putString("Task", "H5AD");
                            extras.putInt("ViewTime", bannerAdInfo.getViewTime());
                            extras.putBoolean("HasGot", bannerAdInfo.isHasGot());
                            extras.putInt("position", GoldEvent.POSITION_WITH_DRAW);
                            intent.putExtras(extras);
                            startActivity(intent);
                            adTaskId = bannerAdInfo.getTask_id();
                        }
                    } else {
                        // An empty URL returns here, before the delayed reload is scheduled.
                        if (TextUtils.isEmpty(url)) return;
                        new DownloadPresenter(WithDrawActivity.this).start(url, null);
                    }
                    // One second after any handled click the page ads are loaded again to refresh
                    // the banner.
                    MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                        @Override
                        public void run() {
                            loadPageAds();
                        }
                    }, 1000);
                }
            });
        } else {
            bannerAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A failed load only logs and hides the banner block.
     */
    @Override
    public void onBannerAdError(int errCode, String errMsg) {
        Logger.error(logTag, "errCode = " + errCode + " errMsg = " + errMsg);
        bannerAdLayout.setVisibility(View.GONE);
    }


    /**
     * Runs after every successful fetch, so each part either reuses its adapter or resets its
     * views. A null userInfo shows a toast and closes the screen.
     */
    public final void renderUserInfo() {
        if (userInfo == null) {
            ToastUtils.postShortToast("获取提现数据失败，请稍后再试！");
            finish();
            return;
        }

        updateBindWxState(userInfo.isBind_wx());
        precautionsTv.setText(Html.fromHtml(userInfo.getWithdraw_note_item_title()));
        precautionsDesTv.setText(Html.fromHtml(userInfo.getWithdraw_note_item_content()));

        expressContainer.setVisibility(View.GONE);

        balanceContentTv.setText("¥ " + userInfo.getMoney());
        // Shows the exchange rate as gold per one yuan, using the gold_money value from the
        // server.
        goldExchangeTv.setText("我的金币（" + userInfo.getGold_money() + "金币=1元）");

        // A new loader is made on every render; it must exist before initH5AdList, whose adapter
        // uses it.
        imageLoader = new GlideImageLoader();
        initH5AdList();

        //渲染提现列表
        initWithdrawList();
        initVideoTask();
    }

    /**
     * The panel is shown only when video data exists. The countdown starts only when remain_time
     * is above 1: a value of 2 starts it, a value of 1 does not.
     */
    public final void initVideoTask() {
        if (videoTaskView != null && userInfo != null && userInfo.getVideoData() != null && userInfo.getVideoData().getData() != null) {
            videoTaskView.setVideoTaskInfo(userInfo.getVideoData());
            videoTaskView.setVisibility(View.VISIBLE);
            if (!isFinishing() && !isDestroyed() && userInfo.getVideoData().getData().getRemain_time() > 1)
                startVideoCountdown();
        }
    }

    /**
     * The captcha path skips checkWithdrawable and relies on selectedRule still being set. The
     * event is reported whether or not the request was sent.
     */
    public final void startWithdraw(boolean isFromCaptcha) {
        if (isFromCaptcha || checkWithdrawable()) {
            showLoading();
            submitWithdraw(selectedRule.getMoney(), selectedRule.getWithdraw_id(), selectedRule.getType());

        }
        EventReporter.getInstance().reportEvent(context, "count_into_money");

    }

    /**
     * The order of the checks decides which dialog appears: missing data or rules gives 2, low
     * balance gives 1, no WeChat binding gives 0, and status 2 gives 5. Example: balance "5.00"
     * with rule "10" shows type 1 even if WeChat is also unbound.
     */
    public final boolean checkWithdrawable() {
        if (userInfo == null || selectedRule == null) {
            showResultDialog(2);
            return false;
        }
        boolean flag = true;

        List<WithdrawNoteRulesBean> withdrawNoteRules = userInfo.getWithdraw_note_rules();
        String needRemove = selectedRule.getMoney();

        if (null == withdrawNoteRules || withdrawNoteRules.isEmpty()) {
            showResultDialog(2);
            flag = false;
        } else if (Double.parseDouble(needRemove) > Double.parseDouble(userInfo.getMoney())) {//余额不足
            showResultDialog(1);
            flag = false;
        } else if (!userInfo.isBind_wx()) {//未绑定微信
            showResultDialog(0);
            flag = false;
        } else if (userInfo.getStatus() == 2) {//系统检测状态异常
            showResultDialog(5);
            flag = false;
        }

        return flag;
    }

    /**
     * An inner class, so it can call the activity's fetchWechatToken directly.
     */
    public class WithDrawReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if ("com.updata.personal".equals(action)) {
                    String wechatCode = intent.getStringExtra("wechat_code");
                    // the screen's own withdrawal broadcast carries no code: only WXEntryActivity's asks WeChat
                    if (wechatCode != null) fetchWechatToken(wechatCode);
                }
            } catch (Exception e) {
                // Any exception from reading the extras or starting the request is printed and
                // swallowed instead of ending the receiver call with an error.
                e.printStackTrace();
            }
        }
    }

    /**
     * Both callbacks return once the activity is going away and otherwise dismiss the loading
     * dialog. A reply replaces userInfo even when it is null, which leaves rendering undone and
     * makes later checks fail.
     */
    public void fetchUserInfo(String sid) {
        UserInfoModel userInfoModel = new UserInfoModel(new ResultListener<UserInfo>() {
            @Override
            public void onError(String errMsg, int errCode) {
                if (isFinishing() || isDestroyed()) return;
                dismissLoading();
                ToastUtils.postShortToast("网络连接失败，请重试...");
            }

            @Override
            public void onResult(UserInfo result, int msgCode) {
                if (isFinishing() || isDestroyed()) return;
                dismissLoading();
                userInfo = result;
                if (userInfo != null) {
                    // Caches the nickname in SpHelper under "myname" before rendering.
                    prefs.putString("myname", userInfo.getNickName());
                    renderUserInfo();
                }
            }
        });

        String version;
        // SL mode asks for version "2", the normal screen for "1".
        if (isFromSL) {
            version = "2";
        } else {
            version = "1";
        }

        userInfoModel.getUserInfo(sid, version);

    }

    /**
     * Second WeChat step: a GET to sns/userinfo with the token and openid from fetchWechatToken.
     * Gson parses the reply on the UI thread into a WechatBean, which goes on to bindWechat.
     */
    public void fetchWechatUserInfo(String openid, String accessToken) {
        OkHttpClient okhttpClient = createHttpClient();
        String url = WechatConfig.API_BASE_URL + "sns/userinfo" + "?lang=zh_CN&access_token=" + accessToken + "&openid=" + openid;
        final Request request = new Request.Builder()
                .url(url)
                .get()//默认就是GET请求，可以不写
                .build();
        Call call = okhttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp callbacks run off the main thread, so the toast is posted through
                // runOnUiThread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.postShortToast("网络连接失败，请重试...");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread; only the finished string is handed
                // to the UI thread.
                String responseStr = new String(response.body().string().getBytes("UTF-8"), "UTF-8");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(logTag, "---------- responseStr getThirdPartBindInfo =" + responseStr);
                        Gson gson = new Gson();
                        WechatBean wechatBean = gson.fromJson(responseStr, WechatBean.class);
                        // A null bean, such as from an empty body, stops the chain before
                        // bindWechat.
                        if (wechatBean == null) return;
                        //请求接口
                        bindWechat(wechatBean);
                    }
                });
            }
        });

    }

    /**
     * First WeChat step: it trades the auth code for openid and access_token, then calls
     * fetchWechatUserInfo. A network failure is only logged, unlike the second step, which shows a
     * toast.
     */
    public void fetchWechatToken(String code) {
        OkHttpClient okhttpClient = createHttpClient();
        String url = WechatConfig.API_BASE_URL + "sns/oauth2/access_token" + "?appid=" + WechatConfig.APP_ID + "&secret=" + WechatConfig.APP_SECRET + "&code=" + code + "&grant_type=authorization_code";

        final Request request = new Request.Builder()
                .url(url)
                .get()//默认就是GET请求，可以不写
                .build();
        Call call = okhttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("TAG", "网络连接失败，请重试...");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = new String(response.body().string().getBytes("UTF-8"), "UTF-8");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(logTag, "---------- responseStr getWeiXinInfo received");
                        try {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            //成功后的值获取到openid和access_token
                            String openid = jsonObject.getString("openid");
                            String access_token = jsonObject.getString("access_token");
                            fetchWechatUserInfo(openid, access_token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Each call builds a new client; the interceptor adds the same four headers to every request
     * made through it.
     */
    public static OkHttpClient createHttpClient() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request.Builder requestBuilder = originalRequest.newBuilder()
                        .addHeader("Content-Type", "application/json;charset=UTF-8")
                        .addHeader("Accept-Encoding", "gzip, deflate")
                        .addHeader("Connection", "keep-alive")
                        .addHeader("Accept", ":application/json");
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        return httpClientBuilder.build();
    }


    /**
     * Sends the WeChat profile to the server with sid. On code 200 the cached userInfo is marked
     * as bound with the WeChat nickname, so the button and tips update without a new fetch.
     */
    public void bindWechat(final WechatBean bean) {
        BindWxModel bindWxModel = new BindWxModel(new MessageListener() {
            @Override
            public void onRequestFailed(String message) {
                if (isDestroyed() || isFinishing()) return;
                ToastUtils.postShortToast("绑定失败，请稍后再试！");

                dismissLoading();
            }

            @Override
            public void onReply(int code, String errMsg) {
                if (isDestroyed() || isFinishing()) return;

                if (code == 200) {
                    ToastUtils.postLongToast("绑定成功！");
                    if (userInfo != null) {
                        if (bean != null) {
                            userInfo.setBind_wx(true);
                            userInfo.setUname(bean.getNickname());
                        }
                    }
                    updateBindWxState(true);
                } else {
                    ToastUtils.postLongToast("绑定失败，请稍后再试！");
                    dismissLoading();
                }

            }
        });
        bindWxModel.bindWechat(sid, bean);
    }

    /**
     * Each call makes a new dialog and overwrites the field, so dismissLoading closes only the
     * most recent one.
     */
    public void showLoading() {
        loadingDialog = new ProgressDialog2(context, "加载中...", true, true);
        loadingDialog.setCanceledOnTouchOutside(false); //点击屏幕，进度框不消失
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }


    /**
     * Posts the selected amount, rule id and type. On code 200 it shows the success dialog (type
     * 4) and broadcasts com.updata.personal; any other code shows the server's message.
     */
    public final void submitWithdraw(String cash, String withdrawId, String type) {
        TiXianModel tiXianModel = new TiXianModel(new MessageListener() {
            @Override
            public void onRequestFailed(String message) {
                if (isFinishing() || isDestroyed()) return;
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.postShortToast(message);
                } else {
                    ToastUtils.postShortToast("网络连接失败，请重试...");
                }
                dismissLoading();
            }

            @Override
            public void onReply(int code, String errMsg) {
                if (isFinishing() || isDestroyed()) return;
                if (code == 200) {
                    showResultDialog(4);
                    dismissLoading();
                    Intent intent = new Intent();
                    intent.setAction("com.updata.personal");
                    sendBroadcast(intent);//发送广播
                } else {
                    ToastUtils.postShortToast(errMsg);
                    dismissLoading();
                }


            }
        });
        tiXianModel.withdraw(sid, cash, withdrawId, type);
    }

    /**
     * Type codes: 0 asks for binding, 1 and 3 show low balance, 2 shows a submit failure, any
     * other value shows success, and 5 goes to showUserVerifyDialog before any layout work.
     */
    public void showResultDialog(final int type) {
        if (type == 5) {
            showUserVerifyDialog();
            return;
        }
        final BaseDialog dialog = new BaseDialog(context, true);
        dialog.setCanceledOnTouchOutside(true);
        View dialogView = View.inflate(context, R.layout.dialog_withdraw, null);
        TextView title = dialogView.findViewById(R.id.title);
        TextView titleTv = dialogView.findViewById(R.id.tv_msg);
        ImageView iv_type = dialogView.findViewById(R.id.iv_type);
        Button three_btn = dialogView.findViewById(R.id.three_bei_btn);
        if (type == 0) {
            three_btn.setText("立即绑定");
            titleTv.setText("绑定微信");
            iv_type.setBackgroundResource(R.drawable.shibai);
        } else if (type == 1 || type == 3) {
            three_btn.setText("做任务");
            titleTv.setText("提交失败，余额不足");
            iv_type.setBackgroundResource(R.drawable.shibai);
        } else {
            if (type == 2) {
                three_btn.setText("知道了");
                titleTv.setText("提交失败，请稍后再试");
                iv_type.setBackgroundResource(R.drawable.shibai);
            } else if (type == 5) {
                title.setVisibility(View.VISIBLE);
                title.setText("温馨提示");
                three_btn.setText("知道了");
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                titleTv.setText("系统检测账号状态异常，提现失败！\n如有疑问请联系软件下方客服QQ反馈。");
                iv_type.setBackgroundResource(R.drawable.tx_icon_remind);
                three_btn.setBackgroundResource(R.drawable.bg_shape_main_color_30);
            } else {
                three_btn.setText("知道了");
                titleTv.setText("提交成功");
                iv_type.setBackgroundResource(R.drawable.tijiaochenggong);
            }
        }

        // Button actions: 0 starts WeChat auth, 1 closes the screen and posts a HomeViewPageEvent
        // for the main page, 5 only dismisses, and all other types dismiss and close. Example:
        // type 3 shows the low-balance text but takes the last branch, closing without the home
        // page event.
        three_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    // Asks for the snsapi_userinfo scope. The result is handled by the receiver
                    // when a com.updata.personal broadcast with a wechat_code extra arrives.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_bind";
                    if (wxApi == null) {
                        registerWxApi();
                    }
                    wxApi.sendReq(req);
                    dialog.dismiss();
                } else if (type == 1) {
                    dialog.dismiss();
                    finish();
                    EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_MAIN_PAGE));
                } else if (type == 5) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    finish();
                }
            }
        });

        dialog.setCustomView(dialogView);
        dialog.show();
    }


    /**
     * System back opens HomeActivity with a fade before closing; the back icon in onClick only
     * calls finish.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(WithDrawActivity.this, HomeActivity.class));
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        finish();
    }

    /**
     * Routes the back icon, the bind button and the record link; any other clicked view falls
     * through to default and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.bind_wx:
                showResultDialog(0);
                break;
            case R.id.withdrawRecordTv:
                startActivity(new Intent(WithDrawActivity.this, WithDrawDataActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        isStateSaved = true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isStateSaved = false;
    }

    /**
     * Any gold dialog deferred while the state was saved is shown here. eventType is then cleared,
     * and the float ad is shown again.
     */
    @Override
    public void onResume() {
        super.onResume();
        isStateSaved = false;
        if (pendingGoldDialog) {
            showGoldDialog(eventType, taskId, pkgName);
            eventType = "";
            pendingGoldDialog = false;
        }
        if (lotteryPresenter != null && foxWallView != null)
            lotteryPresenter.show(foxWallView, 2);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Undoes each registration made in onCreate and initViews, then stops both timers so no
     * further ticks are posted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }

        if (lotteryPresenter != null) {
            lotteryPresenter.closeFloat();
        }

        stopBannerCountdown();
        stopVideoCountdown();
    }

    /**
     * Shows the reward dialog and clears adTaskId so the next "ad" GoldEvent shows the gold
     * dialog. It then fetches fresh account data and, 500 ms later, adds the gold to the cached
     * total and posts GoldUpdateEvent.
     */
    @Override
    public void onFetchGoldSuccess(int gold, String tips) {
        showRewardGoldDialog(gold);
        adTaskId = "";
        fetchUserInfo(sid);
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                // The int sum is computed before the string join. Example: a cached "120" plus
                // gold 30 gives 150, which is stored as "150".
                Hawk.put("KEY_USER_GOLD", TextNumberUtil.parseInt(Hawk.get("KEY_USER_GOLD", "0")) + gold + "");
                EventBus.getDefault().post(new GoldUpdateEvent());
            }
        }, 500);

        Logger.error(logTag, "msg = " + tips + " gold = " + gold);
    }

    @Override
    public void onFetchGoldFail(String errMsg) {
        Logger.error(logTag, "errMsg = " + errMsg);
    }

    public CaptchaDialogFragment userVerifyDialog;

    /**
     * Used for account status 2. With checkNum above 0 and the dialog throttle allowing it, the
     * captcha dialog opens with that count; otherwise only a toast is shown.
     */
    public final void showUserVerifyDialog() {
        if (isFinishing() || isDestroyed()) return;
        if (userInfo == null) return;
        int startCount = userInfo.getCheckNum();
        if (startCount > 0) {
            if (ClickIntervalUtils.allowH5AdDialog()) {
                if (userVerifyDialog == null) {
                    userVerifyDialog = CaptchaDialogFragment.newInstance();
                    userVerifyDialog.showWithFailCount(getSupportFragmentManager(), "UserVerifyDialog", startCount);
                } else if (!userVerifyDialog.isShowing()) {
                    userVerifyDialog.showWithFailCount(getSupportFragmentManager(), "UserVerifyDialog", startCount);
                }
                userVerifyDialog.setOnVerifyResultListener(new StepCountListener() {
                    @Override
                    public void onProgress(int progress) {
                        // Throttled by allowTxEnable. After 1500 ms a progress of 1 resubmits the
                        // withdrawal with checks skipped, and account data is fetched again for
                        // any progress.
                        if (ClickIntervalUtils.allowTxEnable()) {
                            MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                                @Override
                                public void run() {
                                    if (progress == 1) {
                                        startWithdraw(true);
                                    }
                                    fetchUserInfo(sid);
                                }
                            }, 1500);
                        }
                    }
                });
            }

        } else {
            ToastUtils.postLongToast("系统检测账号状态异常，提现失败！\n如有疑问请联系软件下方客服QQ反馈。");
        }
    }


    /**
     * Accepts only events that are shown and positioned for this screen, then stores their fields.
     * A deferred event is shown later through showGoldDialog even when its type is "ad".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldEventEvent(GoldEvent event) {
        if (event == null) return;

        if (event.isShow() && event.getPosition() == GoldEvent.POSITION_WITH_DRAW) {
            eventType = event.getType();
            taskId = event.getTaskId();
            action = event.getAction();
            pkgName = event.getPkgName();
            if (isStateSaved) {
                pendingGoldDialog = true;
            } else {
                // An "ad" event after an ad was opened from this screen claims that task through
                // homePresenter; gold arrives later through onFetchGoldSuccess.
                if ("ad".equals(event.getType()) && adTaskId != null && !TextUtils.isEmpty(adTaskId)) {
                    if (homePresenter != null) homePresenter.onTaskClick(adTaskId);
                } else {
                    showGoldDialog(event.getType(), event.getTaskId(), event.getPkgName());
                }
            }
        }
    }

    /**
     * Handles only flow reward task events that carry a task id, and only type 2 sends the reward
     * request. A successful reply fetches account data again so the video panel and balance
     * update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeRewardVideoTaskEvent(HomeRewardVideoTaskEvent event) {
        if (event == null) return;
        if (event.getPosition() == HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK) {
            if (TextUtils.isEmpty(event.getTask())) {
                Logger.info(logTag, "Task rule id is null ");
                return;
            }
            HomeRewardVideoModel rewardVideoModel =
                    new HomeRewardVideoModel(new ResultListener<RewardVideoBean>() {
                        @Override
                        public void onError(String errMsg, int errCode) {
                            Logger.info(logTag, "HomeRewardVideoModel onLoadDataFail ");
                        }

                        @Override
                        public void onResult(RewardVideoBean goldBean, int msgCode) {
                            Logger.info(logTag, "HomeRewardVideoModel onLoadDataSuccess ");
                            fetchUserInfo(sid);
                        }
                    });

            if (event.getType() == 2) {
                rewardVideoModel.requestRewardVideo(SpUtils.getString("sid", this), event.getTask());
            }
            Logger.info(logTag, "onHomeRewardVideoTaskEvent ");
        }
    }
}
