/*
 * Runs a card game where the player guesses bigger or smaller against a random number. It inflates
 * the screen, wires the back button and the two choice buttons, and asks the presenter for page
 * data and for a draw. onCreateView must run first, because every other method looks up views
 * under the rootView it inflates. bindPageData sets the reference number, the draws left and the
 * image banner. startFlip takes a draw result, picks a card number on the side given by the
 * player's choice and the result type, flips the card, and reports to the listener when the
 * animation ends. A separate page ad is loaded into bannerAdView and reloaded one second after
 * each click on it.
 */
package com.garrilix.yundong.lottery.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilix.yundong.Bean.BannerAdInfo;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.GuessSizeGoData;
import com.garrilix.yundong.Bean.GuessSizePageBean;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.X5WebViewActivity;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.View.BannerAdView;
import com.garrilix.yundong.dialog.presenter.DownloadPresenter;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.dispatch.DispatchUtils;
import com.garrilix.yundong.glide.GlideImageLoader;
import com.garrilix.yundong.home.ad.model.PageAdModel;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.listener.BannerAdListener;
import com.garrilix.yundong.listener.GuessSizeListener;
import com.garrilix.yundong.lottery.presenter.FloatAdPresenter;
import com.garrilix.yundong.lottery.presenter.GuessSizePresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.mediamain.android.view.FoxWallView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class GuessSizeView implements View.OnClickListener, BannerAdListener, OnBannerListener {
    public Activity activity;

    public String logTag = "-----GuessSizeView-------";
    public RelativeLayout rootView;

    public TextView frontCardText;
    public TextView todayNumText;
    public FlipCardView flipCard;

    public Banner banner;
    public List<String> bannerUrls = new ArrayList<>();//图片
    /**
     * After loadBanner this holds only entries with non-empty URLs, so a banner position indexes
     * this list and bannerUrls alike.
     */
    public List<GuessSizePageBean.AdBean> adBeans;//接口图片
    public BannerAdView bannerAdView;//广告
    public BannerAdInfo bannerInfo;

    public GuessSizePresenter presenter;
    public GuessSizeListener listener;

    /**
     * Reference number shown on the front card. bindPageData sets it to a value from 10 to 90, and
     * it stays 0 until then, so startFlip depends on page data having been bound first.
     */
    public int randomNum;//扑克牌随机数

    public AlphaAnimation blinkAnimation;//闪动的圆点
    public ImageView dotImage;

    public boolean isDrawn;//防止重复抽奖
    public boolean bigClicked;//大小按钮点击事件标识
    public GuessSizeGoData goData;

    public FloatAdPresenter wallPresenter;
    public FoxWallView wallView;//悬浮广告

    public GuessSizeView(Activity activity, GuessSizePresenter presenter, GuessSizeListener listener) {
        this.activity = activity;
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public void OnBannerClick(int position) {
        // The bounds check drops positions outside the filtered list. A virtual link goes to
        // in-app dispatch, and any other link opens in the web view with the "H5" task.
        if (position >= 0 && position < adBeans.size()) {
            Logger.debug("OnBannerClick", "position = " + position);
            if (activity == null) {
                return;
            }
            String link = adBeans.get(position).getLink();
            if (DispatchUtils.isVirtual(link)) {
                String task = DispatchUtils.getTaskName(link);
                DispatchActivity.startDispatch(activity, task, "");
            } else {
                Intent intent = new Intent(activity, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url", link);
                bundle.putString("Title", "");
                bundle.putString("Task", "H5");
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onBannerAdLoaded(List<BannerAdInfo> list) {
        // Only the first ad in the list is shown, and a null or empty list hides the view.
        if (list == null || list.isEmpty()) {
            bannerAdView.setVisibility(View.GONE);
        } else {
            bannerInfo = list.get(0);
            bannerAdView.setVisibility(View.VISIBLE);
            bannerAdView.setBannerAdInfo(bannerInfo);
            // The handler reads the bannerInfo field when it is clicked, not when it is set, so a
            // later load changes which ad a click acts on.
            bannerAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = bannerInfo.getUrl();
                    // The download path is taken for style 1, ad type "app", or an http or https
                    // URL ending in ".apk". An empty URL returns before the delayed refresh below,
                    // so no new ad is requested in that case.
                    if (bannerInfo.getStyle() == 1 || "app".equals(bannerInfo.getAdType()) || (url != null && (url.startsWith("http://") || url.startsWith("https://")) && url.endsWith(".apk"))) {
                        if (!TextUtils.isEmpty(url)) {
                            new DownloadPresenter(activity).start(url, null);
                        } else {
                            return;
                        }
                    } else {
                        Intent intent = new Intent(activity, X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Url", url);
                        bundle.putString("Title", bannerInfo.getTitle());
                        bundle.putString("Task", "H5AD");
                        bundle.putInt("ViewTime", bannerInfo.getViewTime());
                        bundle.putBoolean("HasGot", bannerInfo.isHasGot());
                        bundle.putInt("position", GoldEvent.POSITION_GUESS_SIZE);
                        intent.putExtras(bundle);
                        if (activity != null) {
                            activity.startActivity(intent);
                        }
                        // The task id is reported only in the web-view branch, after the activity
                        // has been started.
                        if (listener != null) {
                            listener.onAddGold(bannerInfo.getTask_id());
                        }
                    }
                    // Both non-empty branches reach this point, and after 1000 ms a fresh ad load
                    // replaces bannerInfo through onBannerAdLoaded or hides the view through
                    // onBannerAdError.
                    MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                        @Override
                        public void run() {
                            requestAd();
                        }
                    }, 1000);
                }
            });
        }
    }

    @Override
    public void onBannerAdError(int errCode, String errMsg) {
        Logger.error(logTag, "errCode = " + errCode + " errMsg = " + errMsg);
        bannerAdView.setVisibility(View.GONE);
    }

    /**
     * Each call builds a new PageAdModel, passing this view, whose onBannerAdLoaded and
     * onBannerAdError handle ad results. The stored sid is read again on every call.
     */
    public void requestAd() {
        PageAdModel pageAdModel = new PageAdModel(this);
        String sid = SpUtils.getString("sid", activity);
        pageAdModel.loadPageAds(sid, "2");
    }

    public View getRootView() {
        return rootView;
    }

    public final void loadBanner() {
        // Both guards return without touching the banner's visibility, so a page with no images
        // leaves the banner as the layout declares it.
        if (rootView == null || bannerUrls == null) {
            return;
        }

        if (adBeans == null || adBeans.isEmpty()) {
            return;
        }

        banner = rootView.findViewById(R.id.banner);
        banner.setVisibility(View.VISIBLE);
        // Cleared on each call so that rebinding page data does not append duplicate images.
        // Entries with empty URLs are skipped, and adBeans keeps only the shown entries.
        bannerUrls.clear();
        List<GuessSizePageBean.AdBean> shownBeans = new ArrayList<>();

        for (int i = 0; i < adBeans.size(); i++) {
            String url = adBeans.get(i).getUrl();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            bannerUrls.add(url);
            shownBeans.add(adBeans.get(i));
        }
        adBeans = shownBeans;

        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(bannerUrls);
        // Each slide is shown for 3000 ms.
        banner.setDelayTime(3000);
        // Clicks come back to OnBannerClick with a position in the filtered lists.
        banner.setOnBannerListener(this);
        banner.start();
    }

    public final void initViews() {
        // Every lookup needs the rootView inflated in onCreateView, so this must not run before
        // it.
        LinearLayout btnBack = rootView.findViewById(R.id.back);
        dotImage = rootView.findViewById(R.id.dotIv);
        todayNumText = rootView.findViewById(R.id.todayNumTv);
        frontCardText = rootView.findViewById(R.id.frontCardTv);
        flipCard = rootView.findViewById(R.id.flipView);
        Button bigBtn = rootView.findViewById(R.id.bigBtn);
        Button smallBtn = rootView.findViewById(R.id.smallBtn);

        bannerAdView = rootView.findViewById(R.id.bannerAdView);

        wallView = rootView.findViewById(R.id.TMAw1);  //广告悬浮位置
        wallPresenter = new FloatAdPresenter(activity);
        wallPresenter.show(wallView, 1);

        btnBack.setOnClickListener(this);
        bigBtn.setOnClickListener(this);
        smallBtn.setOnClickListener(this);

        // The alpha goes from 0.1 to 1 over 300 ms and reverses forever, so the dot fades in and
        // out every 600 ms until onDestroy cancels it.
        blinkAnimation = new AlphaAnimation(0.1f, 1);
        blinkAnimation.setDuration(300);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        dotImage.setAnimation(blinkAnimation);
        blinkAnimation.start();
    }

    public final void loadData() {
        if (presenter == null)
            return;
        presenter.requestPage();
    }

    public void onCreateView(Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }
        // The layout is inflated without a parent, so the caller attaches it via getRootView.
        // initViews must precede loadData, because bindPageData returns early while the card and
        // text views are still null.
        rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.guess_size_view, null);
        initViews();
        loadData();
        requestAd();
    }

    public void onDestroy() {
        if (dotImage != null) {
            dotImage.clearAnimation();
            dotImage = null;
        }
        if (blinkAnimation != null) {
            blinkAnimation.cancel();
            blinkAnimation = null;
        }
        if (wallPresenter != null) wallPresenter.closeFloat();
    }

    public void onDataFailed(String reason) {
        // Clearing the flag lets the player tap again after a failed draw.
        isDrawn = false;
        Logger.debug(logTag, reason);
        // A reason containing any of the three phrases ends silently without a toast. Any other
        // reason, including null or empty, shows the generic retry toast.
        if (!TextUtils.isEmpty(reason)) {
            if (reason.contains("用尽")) return;
            if (reason.contains("全部完成"))
                return;
            if (reason.contains("明日再来"))
                return;
        }
        ToastUtils.postShortToast("获取数据失败，请再试！");

    }

    /**
     * Restarts auto-play once loadBanner has created the banner, and does nothing before that.
     */
    public void resumeBanner() {
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                //返回按钮点击事件
                if (activity != null) {
                    // Goes to HomeActivity with a fade and finishes this activity instead of
                    // returning through the back stack.
                    Intent intent = new Intent(activity, HomeActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                    activity.finish();
                }
                break;
            case R.id.bigBtn:
                //the player chose BIG
                bigClicked = true;
                // isDrawn makes repeated taps send only one draw request until onDataFailed or
                // resetCard clears the flag. bigClicked is still updated on every tap, so the last
                // choice before the result wins.
                if (presenter != null && !isDrawn) {
                    presenter.requestDraw();
                    isDrawn = true;
                }
                onDrawRequested();
                break;
            case R.id.smallBtn:
                //the player chose SMALL
                bigClicked = false;
                // Mirrors the big branch with the opposite choice, sharing the same isDrawn gate.
                if (presenter != null && !isDrawn) {
                    presenter.requestDraw();
                    isDrawn = true;
                }
                onDrawRequested();
                break;
            default:
                break;
        }
    }

    public final void onDrawRequested() {
    }


    /**
     * Returns a value from min to max minus 1, because Math.random is below 1. For example,
     * randomBetween(10, 91) yields 10 to 90, and equal bounds return min.
     */
    public final int randomBetween(int min, int max) {
        return min + (int) (Math.random() * (max - min));
    }

    /**
     * Clears the draw gate so the next choice sends a new request, then calls flashFlip on the
     * card view if it exists.
     */
    public void resetCard() {
        isDrawn = false;
        if (null != flipCard) {
            flipCard.flashFlip();
        }
    }

    public void startFlip(GuessSizeGoData goData) {
        if (goData == null) {
            return;
        }
        this.goData = goData;
        // The flip number never equals randomNum. With randomNum 40, the lower range is 1 to 39
        // and the upper range is 41 to 99. Type "1" puts the number on the side the player chose
        // (big means above), and any other type puts it on the opposite side.
        int flipNum = -1;
        if (bigClicked) {
            if ("1".equals(goData.getType())) {
                flipNum = randomBetween(randomNum + 1, 100);
            } else {
                flipNum = randomBetween(1, randomNum);
            }
        } else {
            if ("1".equals(goData.getType())) {
                flipNum = randomBetween(1, randomNum);
            } else {
                flipNum = randomBetween(randomNum + 1, 100);
            }
        }
        // The end callback reads the goData field, so it reports whatever the most recent
        // startFlip stored, even if a second flip began before this animation finished.
        flipCard.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onGuessSizeGo(GuessSizeView.this.goData);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        flipCard.setFlipNum(flipNum);
        flipCard.startFlip(1);
    }

    public void bindPageData(GuessSizePageBean pageBean) {
        if (pageBean == null) {
            return;
        }
        if (flipCard == null || frontCardText == null || todayNumText == null) {
            return;
        }
        // The local variable shadows the field until the assignment below copies it, which fixes
        // the reference used by later flips.
        int randomNum = randomBetween(10, 91);
        //随机扑克牌上面的数字
        frontCardText.setText(String.valueOf(randomNum));
        Logger.debug(logTag, "" + randomNum);
        this.randomNum = randomNum;

        // Draws left is the day limit minus the draws used, floored at zero. For example, a limit
        // of 5 with 7 used gives -2, which is shown as 0.
        int dayDrawsNum = TextNumberUtil.parseIntOrDefault(pageBean.getDay_draws_num(), 0);
        int userDrawsNum = TextNumberUtil.parseIntOrDefault(pageBean.getUser_draws_num(), 0);
        int todayFreeNum = dayDrawsNum - userDrawsNum;
        if (todayFreeNum <= 0) {
            todayFreeNum = 0;
        }
        //今日剩余次数
        todayNumText.setText(activity.getString(R.string.GS_todayNum, todayFreeNum));
        // Replaces adBeans with the fresh page list before loadBanner filters it and shows it.
        adBeans = pageBean.getImgH5Ad();
        loadBanner();
    }
}
