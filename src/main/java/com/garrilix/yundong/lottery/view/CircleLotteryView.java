/*
 * Drives a lottery wheel screen. It inflates the layout and wires up the wheel, the image banner
 * and the ad views, and it keeps the remaining-draws counter and the auto-draw switch in step with
 * the presenter and with stored preferences. A draw starts from a card tap or from an auto-resume
 * event and goes to the presenter through startLottery. A draw result handed to onRotateBefore
 * spins the wheel, and onError then routes that stored result to the listener or to a video ad.
 * Events sent when such a video closes or a task continues call resumeAutoLottery, which closes
 * the auto-draw loop. onCreateView must run before any method that touches views, and
 * onDestroyView ends the event subscriptions.
 */
package com.garrilix.yundong.lottery.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilix.yundong.Bean.BannerAdInfo;
import com.garrilix.yundong.Bean.CircleLotteryPageData;
import com.garrilix.yundong.Bean.CircleLotteryResultData;
import com.garrilix.yundong.Bean.CloseFullScreenVideoEvent;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.HomePageRefreshEvent;
import com.garrilix.yundong.Bean.LotteryContinueEvent;
import com.garrilix.yundong.Bean.TaskContinueEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.X5WebViewActivity;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.View.BannerAdView;
import com.garrilix.yundong.click.RewardVideoRates;
import com.garrilix.yundong.dialog.presenter.DownloadPresenter;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.dispatch.DispatchUtils;
import com.garrilix.yundong.glide.GlideImageLoader;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.home.ad.model.PageAdModel;
import com.garrilix.yundong.listener.BannerAdListener;
import com.garrilix.yundong.listener.CircleLotteryListener;
import com.garrilix.yundong.lottery.presenter.LotteryPresenter;
import com.garrilix.yundong.lottery.presenter.FloatAdPresenter;
import com.garrilix.yundong.lottery.presenter.FullScreenVideoPresenter;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.mediamain.android.view.FoxWallView;
import com.orhanobut.hawk.Hawk;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleLotteryView implements View.OnClickListener, LuckyFlopCallback, BannerAdListener,
        OnBannerListener {

    /**
     * Counterpart of onHide: once the flag is true again, resumeAutoLottery is willing to start
     * draws.
     */
    public void setVisible() {
        this.isVisible = true;
        Logger.error("CircleLotteryView", "isVisible = " + isVisible);
    }

    /**
     * banner is only assigned once initBanner finds at least one ad with an image, so both start
     * and stop allow it to be absent.
     */
    public void startBanner() {
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    public void stopBanner() {
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    /**
     * Resumes auto-draw after the reward video that showVideoAd starts. That call passes
     * POSITION_LOTTERY and 5000, the same pair checked here, and events with any other position or
     * type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent event) {
        if (event != null &&
                (event.getPosition() == GoldEvent.POSITION_LOTTERY) &&
                (event.getType() == 5000)) {
            resumeAutoLottery();
        }
    }

    public Context context;
    public WheelSurfView wheelSurfView;

    /**
     * Set by showCardImage. It is cleared by onLoadError, by onPageDataLoaded, by onRotateBefore
     * when no draws remain, and 800 ms after a spin ends. While it is true, card taps are ignored.
     */
    public boolean rotating;//是否正在抽奖
    /**
     * Mirrors the stored KEY_AUTO_LOTTERY flag. Only refreshAutoLotteryIcon assigns it, so a
     * toggle writes the store first and then reloads.
     */
    public boolean autoLottery;//是否开启自动抽奖
    public FoxWallView foxWallView;
    public FloatAdPresenter foxWallPresenter;
    public View rootView;
    public Banner banner;
    /**
     * Kept parallel to adList by initBanner: entry i is the image of adList.get(i).
     */
    public List<String> imageUrls = new ArrayList<>();
    public BannerAdView bannerAdView;
    public List<CircleLotteryPageData.AdBean> adList;
    /**
     * Result of the latest draw. onError reads it when the spin ends to choose between a listener
     * callback and a video ad.
     */
    public CircleLotteryResultData lastResult;

    public TextView residueTimesTv;
    public TextView ruleTv;
    public RelativeLayout lotteryRoot;
    public CircleLotteryListener listener;
    public ImageView chooseAutoIv;
    /**
     * Both counters come from the page data, and userDrawsNum is also raised locally for each
     * spin. Their difference, floored at zero, is the remaining count shown in residueTimesTv.
     */
    public int dayDrawsNum;
    public int userDrawsNum;
    /**
     * Only onHide clears it, and only when isHome is set; setVisible sets it back.
     */
    public boolean isVisible = true;//是否是可见状态
    public LotteryPresenter presenter;

    public BannerAdInfo bannerAdInfo;
    public boolean isHome;//是否是首页

    /**
     * Only stores its arguments; no view exists until onCreateView runs.
     */
    public CircleLotteryView(Context context, boolean isHome, LotteryPresenter presenter, CircleLotteryListener listener) {
        this.context = context;
        this.isHome = isHome;
        this.presenter = presenter;
        this.listener = listener;
    }

    /**
     * Picks a wheel position from quarters of Math.random(). For type "1" the four quarters give
     * 2, 4, 6 and 8. For any other type, including null, the first three quarters give 1, 3 and 5,
     * and the last quarter falls through to the final return, so 1 comes up half the time.
     * Example: random 0.8 with type "2" fails the last branch and returns 1.
     */
    public final int pickRotatePosition(String type) {
        double random = Math.random();

        if (random >= 0 && random < 0.25) {
            return "1".equals(type) ? 2 : 1;
        } else if (random >= 0.25 && random < 0.5) {
            return "1".equals(type) ? 4 : 3;
        } else if (random >= 0.5 && random < 0.75) {
            return "1".equals(type) ? 6 : 5;
        } else if (random >= 0.75 && random <= 1 && "1".equals(type)) {
            return 8;
        }
        return 1;
    }

    public View getLotteryRoot() {
        return lotteryRoot;
    }

    public final void initBanner() {
        // With no root view or no ads it returns without touching the banner, so an earlier banner
        // is left as it was.
        if (rootView == null || imageUrls == null || adList == null || adList.isEmpty()) return;
        // Cleared so that a reload replaces the earlier images instead of adding to them.
        imageUrls.clear();
        banner = rootView.findViewById(R.id.banner);
        banner.setVisibility(View.VISIBLE);
        // Ads without an image URL are skipped, and adList keeps only the shown entries so
        // banner positions match adList indexes.
        List<CircleLotteryPageData.AdBean> shownAds = new ArrayList<>();
        for (int i = 0; i < adList.size(); i++) {
            String url = adList.get(i).getUrl();
            if (!TextUtils.isEmpty(url)){
                imageUrls.add(url);
                shownAds.add(adList.get(i));
            }
        }
        adList = shownAds;
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(imageUrls);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置点击监听
        banner.setOnBannerListener(this);
        banner.start();
    }

    /**
     * Any non-null full-screen video close event resumes auto-draw, with no position or type
     * check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(CloseFullScreenVideoEvent event) {
        if (event != null) {
            //抽奖
            resumeAutoLottery();
        }
    }

    /**
     * Reacts only to refresh events aimed at the home lottery position. It reloads the page data
     * and re-reads the stored auto-draw flag so the icon follows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomePageRefreshEvent(HomePageRefreshEvent event) {
        if (event == null) return;
        if (!event.isRefresh()) return;
        if (HomePageRefreshEvent.POSITION_HOME_LOTTERY == event.getPosition()) {
            //更新页面信息
            refreshLotteryData();
            refreshAutoLotteryIcon();
            Logger.info("CircleLotteryView", "lottery onHomePageRefreshEvent");
        }
    }

    /**
     * The result is delivered back through onPageDataLoaded or onLoadError by the presenter.
     */
    public final void refreshLotteryData() {
        if (presenter == null) return;
        presenter.requestPage();
    }

    /**
     * Continues only when the event asks for it; resumeAutoLottery still checks the auto flag and
     * visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLotteryContinueEvent(LotteryContinueEvent event) {
        if (event == null) return;
        if (!event.isContinueLottery()) return;
        resumeAutoLottery();
        Logger.info("CircleLotteryView", "LotteryContinueEvent");

    }

    /**
     * Needs rootView, so it runs from onCreateView after inflation. The float ad presenter casts
     * context to Activity, so the view must be built with an Activity context.
     * refreshAutoLotteryIcon runs last because it needs chooseAutoIv assigned above.
     */
    public final void initViews() {
        wheelSurfView = (WheelSurfView) rootView.findViewById(R.id.wheelSurfView);
        chooseAutoIv = (ImageView) rootView.findViewById(R.id.choose_auto);
        chooseAutoIv.setOnClickListener(this);
        residueTimesTv = rootView.findViewById(R.id.residue_times);
        bannerAdView = rootView.findViewById(R.id.bannerAdView);
        LinearLayout backLayout = (LinearLayout) rootView.findViewById(R.id.back);
        ruleTv = (TextView) rootView.findViewById(R.id.circleRuleTv);
        foxWallView = (FoxWallView) rootView.findViewById(R.id.TMAw1);
        foxWallPresenter = new FloatAdPresenter((Activity) context);
        foxWallPresenter.show(foxWallView,1);
        backLayout.setOnClickListener(this);
        if (isHome) {
            backLayout.setVisibility(View.GONE);
        }
        wheelSurfView.setRotateListener(this);
        refreshAutoLotteryIcon();
    }

    /**
     * Defaults to true when nothing is stored, so auto-draw starts out enabled.
     */
    public final void refreshAutoLotteryIcon() {
        autoLottery = Hawk.get("KEY_AUTO_LOTTERY", Boolean.TRUE);
        if (autoLottery) {
            chooseAutoIv.setImageResource(R.mipmap.luck_red_icon_select);
        } else {
            chooseAutoIv.setImageResource(R.mipmap.luck_red_icon_unselect);
        }
    }

    /**
     * With a null context nothing is built. EventBus registration comes last so that subscribers,
     * which touch views, only get events once the views exist.
     */
    public void onCreateView(Bundle savedInstanceState) {
        if (context == null) return;
        rootView = LayoutInflater.from(context).inflate(R.layout.circle_lottery_view, null);
        lotteryRoot = rootView.findViewById(R.id.lottery_root);
        initViews();
        refreshLotteryData();
        loadBannerAd();
        EventBus.getDefault().register(this);
    }

    /**
     * Pairs with the registration in onCreateView so that events stop reaching this view after
     * teardown.
     */
    public void onDestroyView() {
        if (foxWallPresenter != null) {
            foxWallPresenter.closeFloat();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * When isHome is not set, the flag is left unchanged, so resumeAutoLottery can still draw.
     */
    public void onHide() {
        if (isHome) {
            this.isVisible = false;
        }
        Logger.error("CircleLotteryView", "isVisible = " + isVisible);
    }

    public void showNoTimesTip() {
        if (context == null) return;
        // Skips the toast when the host activity is finishing or destroyed.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        ToastUtils.postShortToast("本日抽奖次数已用尽");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_auto:
                //切换状态
                Hawk.put("KEY_AUTO_LOTTERY", !autoLottery);
                //更新view
                refreshAutoLotteryIcon();
                break;
            case R.id.back:
                // Goes back by opening the home activity with a fade and finishing this one. A
                // context that is not an Activity does nothing.
                if (context == null) return;
                if (context instanceof Activity) {
                    Intent intent = new Intent(context, HomeActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                    ((Activity) context).finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onValueUpdate(ValueAnimator animation) {

    }

    /**
     * Runs when the wheel stops, as the log line says, and routes lastResult by its type. "1" goes
     * to listener.onLotteryResult, "3" opens the red-pack dialog, and any other type starts a
     * video ad. With no listener or no stored result, nothing is routed, not even the video.
     */
    @Override
    public void onError(int position, String msg) {
        //动画结束
        if (lastResult != null) {
            if (listener != null) {
                String type = lastResult.getType();
                if ("1".equals(type)) {
                    listener.onLotteryResult(lastResult);
                } else if ("3".equals(lastResult.getType())) {
                    if (listener != null) {
                        listener.showRedPackDialog();
                    }
                } else {
                    //调用视频广告
                    showVideoAd();
                }

            }
        }
        //设置状态
        MainThreadPoster.executeDelayed(new NamedRunnable() {
            @Override
            public void run() {
                rotating = false;
            }
        }, 800);
        Logger.error("CircleLotteryView", "rotateEnd  position = " + position);
    }

    @Override
    public void showCardImage(ImageView imageView) {
        //转动中不重复抽奖
        if (rotating) {
            return;
        }
        rotating = true;
        startLottery();
    }

    /**
     * Draws again only while auto-draw is on and the view counts as visible; otherwise the chain
     * of automatic draws stops here.
     */
    public void resumeAutoLottery() {
        Logger.error("CircleLotteryView", "isAutoLottery  = " + autoLottery + " isVisible = " + isVisible);
        if (autoLottery && isVisible) {
            startLottery();
        }
    }

    public final void startLottery() {
        if (presenter == null) return;
        presenter.requestDraw();
    }

    /**
     * Clears rotating so the card can be tapped again. Messages containing any of the three listed
     * phrases get no toast, while any other message, including an empty or null one, gets the
     * generic retry toast.
     */
    public void onLoadError(String tip) {
        rotating = false;
        Logger.debug("CircleLotteryView", tip);
        if (!TextUtils.isEmpty(tip)) {
            if (tip.contains("用尽") || tip.contains("全部完成") || tip.contains("明日再来")) {
                return;
            }
        }
        ToastUtils.postShortToast("获取数据失败，请再试！");
    }

    /**
     * A null result is ignored and leaves rotating as it was. Otherwise the draw is counted
     * locally, the result is kept for onError, and the wheel spins to a position picked from its
     * type. Example: dayDrawsNum 10 and userDrawsNum 9 become 10 after the increment, so the
     * remaining count is 0, rotating is cleared and "0" is shown.
     */
    public void onRotateBefore(CircleLotteryResultData result) {
        if (result == null) return;
        userDrawsNum += 1;
        lastResult = result;
        String type = result.getType();
        int position = pickRotatePosition(type);
        Logger.error("CircleLotteryView", "rotateBefore position = " + position + " type " + type);
        wheelSurfView.startRotate(position);
        int userResidue = dayDrawsNum - userDrawsNum;
        if (userResidue < 0) {
            userResidue = 0;
        }
        if (userResidue <= 0) {
            //设置状态
            rotating = false;
        }
        residueTimesTv.setText(userResidue + "");

    }

    /**
     * RewardVideoRates decides between a reward video and a full-screen video, and both paths cast
     * context to Activity. The reward video is tagged with POSITION_LOTTERY and 5000, the pair
     * that onContinueEvent(TaskContinueEvent) waits for, and its gold callback is set to null.
     */
    public final void showVideoAd() {

        if (RewardVideoRates.getRewardFullscreenType() == RewardVideoRates.REWARD_VIDEO) {
            Logger.error("CircleLotteryView", "--showVideoAd--调用激励视频");
            RewardVideoPresenter rewardVideoPresenter = RewardVideoPresenter.getInstance((Activity) context);
            rewardVideoPresenter.setTaskInfo(GoldEvent.POSITION_LOTTERY, "", "");
            rewardVideoPresenter.setGoldCallback(null);
            rewardVideoPresenter.showRewardVideo(5000, (Activity) context);
        } else {
            Logger.error("CircleLotteryView", "--showVideoAd--调用全屏视频");
            FullScreenVideoPresenter presenter = FullScreenVideoPresenter.getInstance((Activity) context);

            presenter.showFullScreenVideo((Activity) context);
        }

    }

    /**
     * A null result changes nothing, including rotating. Otherwise both counters are replaced with
     * the server values, which drops the local increments made in onRotateBefore. Example: 5
     * allowed and 7 used gives -2, which is shown as 0.
     */
    public void onPageDataLoaded(CircleLotteryPageData result) {
        if (result == null) return;

        rotating = false;

        dayDrawsNum = result.getDay_draws_num();
        userDrawsNum = result.getUser_draws_num();

        int residue = dayDrawsNum - userDrawsNum;
        if (residue < 0) {
            residue = 0;
        }
        String rule = result.getRotary_table_tips();
        // An empty rule leaves the earlier rule text in place.
        if (!TextUtils.isEmpty(rule)) {
            ruleTv.setText(Html.fromHtml(rule));
        }

        residueTimesTv.setText(residue + "");
        //加载广告
        adList = result.getImgH5Ad();
        initBanner();
    }

    @Override
    public void OnBannerClick(int position) {
        // Checked against adList, which holds the same entries as the banner.
        if (position < 0 || position >= adList.size()) return;
        Logger.debug("OnBannerClick", "position = " + position);
        if (context == null) return;

        String url = adList.get(position).getLink();
        // A virtual link is dispatched as a named in-app task. Any other link opens in the web
        // activity as an "H5" task with an empty title.
        if (DispatchUtils.isVirtual(url)){
            String task = DispatchUtils.getTaskName(url);
            DispatchActivity.startDispatch(context,task,"");
        }else {
            Intent intent = new Intent(context, X5WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("Url",url);
            bundle.putString("Title", "");
            bundle.putString("Task", "H5");
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

    }

    @Override
    public void onBannerAdLoaded(List<BannerAdInfo> bannerAdInfoList) {
        Logger.error("CircleLotteryView", "BannerAdView onSuccess");
        if (null != bannerAdInfoList && !bannerAdInfoList.isEmpty()) {
            bannerAdInfo = bannerAdInfoList.get(0);
            bannerAdView.setVisibility(View.VISIBLE);
            bannerAdView.setBannerAdInfo(bannerAdInfo);

            bannerAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = bannerAdInfo.getUrl();
                    // Treated as a download when the style is 1, the ad type is "app", or the URL
                    // is an http(s) link ending in ".apk". An empty URL never counts as an ".apk"
                    // link.
                    if (bannerAdInfo.getStyle() == 1 || "app".equals(bannerAdInfo.getAdType()) || (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://")) && url.endsWith(".apk"))) {
                        // A download with no URL returns here, which also skips the banner reload
                        // below.
                        if (TextUtils.isEmpty(url)) return;
                        new DownloadPresenter((Activity) context).start(url, null);
                        Logger.error("CircleLotteryView", "BannerAdView onSuccess bannerAdInfoList app ");
                    } else {
                        // The web branch passes the ad's view time, its claimed state and a gold
                        // position that depends on isHome, then reports the ad's task id to the
                        // listener.
                        Intent intent = new Intent(context, X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Url",bannerAdInfo.getUrl());
                        bundle.putString("Title", bannerAdInfo.getTitle());
                        bundle.putString("Task", "H5AD");
                        bundle.putInt("ViewTime", bannerAdInfo.getViewTime());
                        bundle.putInt("position", isHome ? GoldEvent.POSITION_HOME_TAB_LOTTERY : GoldEvent.POSITION_LOTTERY);
                        bundle.putBoolean("HasGot", bannerAdInfo.isHasGot());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        if (listener != null){
                            listener.onAddGold(bannerAdInfo.getTask_id());
                        }
                        Logger.error("CircleLotteryView", "BannerAdView onSuccess bannerAdInfoList h5 ");
                    }
                    // After a handled click, a new banner ad is loaded one second later.
                    MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                        @Override
                        public void run() {
                            loadBannerAd();
                            Logger.error("CircleLotteryView", "BannerAdView onSuccess getAd ");
                        }
                    }, 1000);
                }
            });
        } else {
            bannerAdView.setVisibility(View.GONE);
            Logger.error("CircleLotteryView", "BannerAdView onSuccess bannerAdInfoList = null ");
        }

    }

    /**
     * Any load error hides the ad view.
     */
    @Override
    public void onBannerAdError(int errCode, String msg) {
        Logger.error("CircleLotteryView", "BannerAdView errCode = " + errCode + " errMsg = " + msg);
        bannerAdView.setVisibility(View.GONE);
    }

    public void loadBannerAd(){
        // Builds a new PageAdModel on each call, passing this view, the stored "sid" string and
        // "4".
        new PageAdModel(this).loadPageAds(SpUtils.getString("sid", context), "4");
    }

    /**
     * Static helpers that read or write the given instance's fields for code outside it.
     * setRotating returns the value it wrote so it can be used inside an expression.
     */
    public static boolean setRotating(CircleLotteryView circleLotteryview, boolean rotating) {
        circleLotteryview.rotating = rotating;
        return rotating;
    }

    public static BannerAdInfo getBannerAdInfo(CircleLotteryView circleLotteryview) {
        return circleLotteryview.bannerAdInfo;
    }

    public static Context getContext(CircleLotteryView circleLotteryview) {
        return circleLotteryview.context;
    }

    public static boolean isHome(CircleLotteryView circleLotteryview) {
        return circleLotteryview.isHome;
    }

    public static CircleLotteryListener getListener(CircleLotteryView circleLotteryview) {
        return circleLotteryview.listener;
    }
}
