/*
 * Runs a card-flip lottery screen. It inflates its own layout, lays out six face-down cards in a
 * 3-column grid, and starts a blinking background. It then requests page data, banner data and
 * ads. A card click is accepted only when the lock is free and draws remain; the clicked cell is
 * recorded and passed to the presenter. A draw result given to prepareCardMove hides that cell and
 * flies a floating card from it to the top middle. The result type then picks the prize animation,
 * the red-pack dialog or the listener, and restoreCardView shows the cell again and unlocks
 * clicks. createView must run first, because every other method relies on the views it sets up.
 */
package com.garrilix.yundong.lottery.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.garrilix.yundong.Adapter.adapterHelper.QuickRecyclerAdapter;
import com.garrilix.yundong.Adapter.adapterHelper.ViewHolderHelper;
import com.garrilix.yundong.Bean.BannerAdInfo;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.LuckyFlopData;
import com.garrilix.yundong.Bean.LuckyFlopInfoData;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.X5WebViewActivity;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.View.BannerAdView;
import com.garrilix.yundong.base.XGridLayoutManager;
import com.garrilix.yundong.click.RewardVideoRates;
import com.garrilix.yundong.dialog.presenter.DownloadPresenter;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.dispatch.DispatchUtils;
import com.garrilix.yundong.glide.GlideImageLoader;
import com.garrilix.yundong.home.ad.model.PageAdModel;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.listener.BannerAdListener;
import com.garrilix.yundong.listener.LuckyFlopListener;
import com.garrilix.yundong.lottery.presenter.FloatAdPresenter;
import com.garrilix.yundong.lottery.presenter.FullScreenVideoPresenter;
import com.garrilix.yundong.lottery.presenter.LuckyFlopPresenter;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.mediamain.android.view.FoxWallView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class LuckyFlopView implements View.OnClickListener, BannerAdListener, OnBannerListener {

    public String logTag = "LuckyFlopView";
    public Activity activity;
    public LuckyFlopPresenter lotteryPresenter;
    public RelativeLayout rootView;
    public TextView todayNumText;
    public RecyclerView recyclerView;
    /**
     * Grid cell clicked for the draw in flight. prepareCardMove reads its position and hides it,
     * and restoreCardView shows it again and clears it.
     */
    public View selectedView;
    public ImageView bgDotImage;
    public AlphaAnimation blinkAnimation;
    public FrameLayout animationLayout;
    public LottieAnimationView lotteryAnimView;
    /**
     * Result last passed to showFlopInfo; the lottery animation's listener reads getAvt() from it
     * for every log line, so it must be set before playLotteryAnimation.
     */
    public LuckyFlopInfoData flopInfo;
    /**
     * Fly-and-spin animation of the latest draw, kept so releaseResources can cancel it.
     */
    public AnimatorSet animatorSet;
    public BannerAdView adBannerView;
    public FoxWallView foxWallView;
    public FloatAdPresenter foxWallPresenter;
    public BannerAdInfo bannerAdInfo;
    public LuckyFlopListener viewListener;
    /**
     * Floating card placed over the clicked cell and animated away; it is made visible when the
     * flight starts and hidden when it ends.
     */
    public ImageView cardImage;
    public boolean clickLocked;
    public QuickRecyclerAdapter<Integer> cardAdapter;
    /**
     * Six copies of the same card drawable; the adapter's onUpdate binds nothing per item, so this
     * list only sets how many cells the grid shows.
     */
    public ArrayList<Integer> cardList;
    /**
     * Latest page data; the click handler recomputes remaining draws from it, and while it is null
     * every click ends in the out-of-draws toast.
     */
    public LuckyFlopData flopData;
    public Banner banner;
    public List<LuckyFlopData.AdBean> h5AdList;
    /**
     * Reused URL list handed to the banner, cleared and refilled by each setupBanner.
     */
    public List<String> imageUrls = new ArrayList<>();

    /**
     * Only stores its arguments; no view exists until createView inflates the layout.
     */
    public LuckyFlopView(Activity activity, LuckyFlopPresenter presenter, LuckyFlopListener listener) {
        this.activity = activity;
        this.lotteryPresenter = presenter;
        this.viewListener = listener;
    }

    /**
     * Does nothing until setupBanner has found the banner, which needs at least one ad in the page
     * data.
     */
    public void startBannerAutoPlay() {
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    /**
     * Needs rootView already inflated, so createView calls it right after inflating. It finds the
     * views, wires back and rule clicks, and shows the float ad at once. It also builds a 3-column
     * grid spaced by 10dp and 9dp converted to pixels, starts the blinking dots, and fills the
     * card list before binding the adapter.
     */
    public final void initViews() {
        TextView ruleTv = rootView.findViewById(R.id.ruleTv);
        todayNumText = rootView.findViewById(R.id.todayNumTv);
        recyclerView = rootView.findViewById(R.id.LFRecyclerView);
        bgDotImage = rootView.findViewById(R.id.luckyFlopBgDotIv);
        animationLayout = rootView.findViewById(R.id.lottery_animation_lay);
        lotteryAnimView = rootView.findViewById(R.id.lottery_animation_view);
        adBannerView = rootView.findViewById(R.id.bannerAdView);
        foxWallView = rootView.findViewById(R.id.TMAw1);
        foxWallPresenter = new FloatAdPresenter(activity);
        foxWallPresenter.show(foxWallView,1);
        rootView.findViewById(R.id.back).setOnClickListener(this);
        XGridLayoutManager layoutManager = new XGridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);

        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3,
                SpUtils.dp2px(activity,10.0f),
                SpUtils.dp2px(activity,9.0f),
                true);

        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setHasFixedSize(true);
        cardImage = rootView.findViewById(R.id.cardIv);

        // The dots fade between 0.1 and full opacity over 300 ms, reversing forever until
        // releaseResources cancels it.
        blinkAnimation = new AlphaAnimation(0.1f, 1.0f);
        blinkAnimation.setDuration(300);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        bgDotImage.setAnimation(blinkAnimation);
        blinkAnimation.start();

        ruleTv.setOnClickListener(this);
        // Six entries fill the 3-column grid as two rows.
        cardList = new ArrayList<>();
        cardList.add(R.mipmap.lucky_flop_card);
        cardList.add(R.mipmap.lucky_flop_card);
        cardList.add(R.mipmap.lucky_flop_card);
        cardList.add(R.mipmap.lucky_flop_card);
        cardList.add(R.mipmap.lucky_flop_card);
        cardList.add(R.mipmap.lucky_flop_card);

        // Shows zero remaining draws until showFlopData supplies real numbers.
        todayNumText.setText(activity.getString(R.string.lucky_flop_todayNum, 0));
        setupCardAdapter();
    }

    /**
     * Without a presenter no page data is requested, flopData stays null and every card click
     * shows the out-of-draws toast.
     */
    public final void loadLotteryData() {
        if (lotteryPresenter == null) {
            return;
        }
        lotteryPresenter.requestPage();
    }

    /**
     * The layout is inflated with no parent, so the caller must attach getRootView() itself. Views
     * are set up before the data and ad requests that fill them. Without an activity nothing is
     * built.
     */
    public void createView(Bundle bundle) {
        if (activity == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        rootView = (RelativeLayout) inflater.inflate(R.layout.lucky_flop_view, null);
        initViews();
        loadLotteryData();
        requestAdList();
    }

    /**
     * Stops all animations and closes the float ad. Fields nulled here make playLotteryAnimation
     * do nothing afterwards, so this belongs at the end of the screen's life.
     */
    public void releaseResources() {
        if (bgDotImage != null) {
            bgDotImage.clearAnimation();
            bgDotImage = null;
        }

        if (blinkAnimation != null) {
            blinkAnimation.cancel();
            blinkAnimation = null;
        }

        if (lotteryAnimView != null) {
            lotteryAnimView.cancelAnimation();
            lotteryAnimView = null;
        }

        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }

        if (cardImage != null) {
            cardImage.clearAnimation();
            cardImage = null;
        }
        if (foxWallPresenter != null) {
            foxWallPresenter.closeFloat();
        }
    }


    /**
     * Every load failure unlocks the cards first. Messages containing 用尽, 全部完成 or 明日再来 end
     * silently; all others, empty or null ones included, show a retry toast.
     */
    public void onLoadFailed(String errMsg) {
        Logger.debug(logTag, errMsg);
        restoreCardView();
        if (!TextUtils.isEmpty(errMsg) && (errMsg.contains("用尽") ||
                errMsg.contains("全部完成") || errMsg.contains("明日再来"))) {
            return;
        }
        ToastUtils.postShortToast("获取数据失败，请再试！");
    }

    /**
     * Stores data even when null. Remaining draws is the daily limit minus draws used, floored at
     * zero: "5" and "2" show 3, while "2" and "5" show 0. A missing counter view skips the display
     * and banner but still keeps the data.
     */
    public void showFlopData(LuckyFlopData data) {
        this.flopData = data;
        if (data == null || todayNumText == null) {
            return;
        }

        int todayNum = TextNumberUtil.parseIntOrDefault(data.getDay_draws_num(), 0);
        int userNum = TextNumberUtil.parseIntOrDefault(data.getUser_draws_num(), 0);
        int surplusTodayNum = todayNum - userNum;
        if (surplusTodayNum <= 0) {
            surplusTodayNum = 0;
        }
        todayNumText.setText(activity.getString(R.string.lucky_flop_todayNum, surplusTodayNum));

        // The banner is rebuilt on every data refresh.
        h5AdList = data.getImgH5Ad();
        setupBanner();
    }

    /**
     * Rebuilds the image banner from the ad list; it is left hidden when the list is null or
     * empty. Blank URLs are skipped, and h5AdList keeps only the shown entries.
     */
    public final void setupBanner() {
        if (rootView == null || imageUrls == null) {
            return;
        }

        if (h5AdList == null || h5AdList.isEmpty()) {
            return;
        }

        // Cleared first so repeated refreshes don't stack old URLs.
        imageUrls.clear();
        banner = rootView.findViewById(R.id.banner);
        banner.setVisibility(View.VISIBLE);
        List<LuckyFlopData.AdBean> shownAds = new ArrayList<>();
        for (int i = 0; i < h5AdList.size(); i++) {
            String url = h5AdList.get(i).getUrl();
            if (!TextUtils.isEmpty(url)) {
                imageUrls.add(url);
                shownAds.add(h5AdList.get(i));
            }
        }
        h5AdList = shownAds;
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imageUrls);
        // Slides every 3000 ms; image clicks go to OnBannerClick.
        banner.setDelayTime(3000);
        banner.setOnBannerListener(this);
        //banner设置方法全部调用完毕时最后调用

        banner.start();
    }

    /**
     * Uses the clicked cell's screen coordinates as the card's left and top margins. The flight is
     * posted to the main thread, so it starts on a later turn, after the margin change has been
     * requested.
     */
    public final void moveCardToPosition(int[] position, LuckyFlopInfoData data) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardImage.getLayoutParams();
        layoutParams.leftMargin = position[0];
        layoutParams.topMargin = position[1];
        cardImage.setLayoutParams(layoutParams);
        cardImage.setImageResource(R.mipmap.lucky_flop_card);

        MainThreadPoster.postOnMain(new NamedRunnable() {
            @Override
            public void run() {
                playCardFlyAnimation(cardImage, position, data);
            }
        });
    }

    /**
     * Stores the result for the animation listener, then plays the prize animation.
     */
    public void showFlopInfo(LuckyFlopInfoData flopData) {
        flopInfo = flopData;
        playLotteryAnimation();
    }

    //播放开奖动画
    public final void playLotteryAnimation() {
        // Does nothing unless the overlay, the Lottie view and flopInfo all exist. Listeners are
        // cleared before one is added, so repeated draws don't stack handlers that would each show
        // a video ad.
        if (animationLayout != null && lotteryAnimView != null) {
            if (flopInfo != null) {
                animationLayout.setVisibility(View.VISIBLE);
                lotteryAnimView.setRenderMode(RenderMode.AUTOMATIC);
                lotteryAnimView.setImageAssetsFolder("giftlottery");
                lotteryAnimView.setAnimation("gift_lottery.json");
                lotteryAnimView.removeAllAnimatorListeners();
                lotteryAnimView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        Logger.error(logTag, "onAnimationStart type = " + flopInfo.getAvt());
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Logger.error(logTag, "onAnimationEnd  type = " + flopInfo.getAvt());
                        // When the dialog interval gate refuses, the overlay stays visible and no
                        // video is shown.
                        if (!ClickIntervalUtils.allowDialogO()){
                            return;
                        }
                        if (animationLayout != null) {
                            animationLayout.setVisibility(View.GONE);
                        }
                        showVideoAd();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        Logger.error(logTag, "onAnimationCancel  type = " + flopInfo.getAvt());
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        Logger.error(logTag, "onAnimationRepeat  type = " + flopInfo.getAvt());
                    }
                });

                lotteryAnimView.playAnimation();
            }
        }
    }

    /**
     * Slides the card from its cell to the horizontal centre, then spins it once around Y.
     * setDuration on the set applies to each child, so each phase takes 500 ms, about 1 s in all.
     * For example, a 1080 px screen, a 200 px card and x = 100 give finalLeft 440, a 340 px shift.
     * With y = 900 and height 150, the card rises 600 px and ends 300 px from the top, twice its
     * height.
     */
    public final void playCardFlyAnimation(View view, int[] oldPosition, final LuckyFlopInfoData data) {
        if (activity == null) {
            return;
        }
        int x = oldPosition[0];
        int y = oldPosition[1];

        // The zero targets are replaced by setFloatValues once the distances are known.
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "translationX", 0);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "translationY", 0);

        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int viewWidth = view.getMeasuredWidth();
        int finalLeft = (screenWidth - viewWidth) / 2;

        animX.setFloatValues(0, finalLeft - x);
        animY.setFloatValues(0, -(y - view.getMeasuredHeight() * 2));

        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(view, "rotationY", 0, 360);

        animatorSet = new AnimatorSet();
        // X and Y move together, and the spin starts after both finish.
        animatorSet.play(animX).with(animY).before(rotateAnim);
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }

                // Type "2" plays the prize animation, "3" shows the red-pack dialog, and any
                // other non-null result goes to onFlopInfo when the interval gate allows it.
                if (data != null && "2".equals(data.getType())) {
                    showFlopInfo(data);
                } else if (data != null && "3".equals(data.getType())) {
                    if (viewListener != null) {
                        viewListener.showRedPackDialog();
                    }
                } else {
                    if (viewListener != null && data != null && ClickIntervalUtils.allowStepCount()) {
                        viewListener.onFlopInfo(data);
                    }
                }

                // Whatever the result type, the cards are restored and clicks unlocked 500 ms
                // after the flight ends.
                MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                    @Override
                    public void run() {
                        restoreCardView();
                    }
                }, 500);

                Logger.error("showAnimator", "onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Unlocks clicks and shows the hidden cell again. With no selected cell, for example after a
     * load failure before any click, the adapter is refreshed instead.
     */
    public void restoreCardView() {
        clickLocked = false;
        if (selectedView != null) {
            selectedView.setVisibility(View.VISIBLE);
            selectedView = null;
        } else {
            setupCardAdapter();
        }
    }

    /**
     * Takes a draw result: records the clicked cell's screen position, hides the cell so only the
     * floating card shows, and starts the flight. Nothing happens when no cell is selected.
     */
    public void prepareCardMove(LuckyFlopInfoData dat) {
        if (activity != null && selectedView != null) {
            final int[] position = new int[2];
            selectedView.getLocationOnScreen(position);
            selectedView.setVisibility(View.INVISIBLE);

            moveCardToPosition(position, dat);
        }
    }

    /**
     * Creates and attaches the adapter on first use; later calls only hand it cardList again. The
     * item click listener is set again on each call.
     */
    public final void setupCardAdapter() {
        if (activity == null) {
            return;
        }

        if (cardAdapter == null) {
            cardAdapter = new QuickRecyclerAdapter<Integer>(activity, R.layout.item_lucky_flop_card, cardList) {
                @Override
                public void onUpdate(ViewHolderHelper helper, Integer item, int position) {

                }
            };
            recyclerView.setAdapter(cardAdapter);
        } else {
            cardAdapter.replaceAll(cardList);
        }

        cardAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {

                // clickLocked stays set until restoreCardView, so only one draw can be in flight.
                // A refused draw with no data or no quota left releases the lock.
                if (ClickIntervalUtils.allowStepCount() && !clickLocked) {
                    clickLocked = true;
                    // 用户剩余抽奖次数大于0才允许抽奖
                    int surplusNum = 0;
                    // Same subtraction as showFlopData but without the zero floor; only a positive
                    // result starts a draw. For example, 5 allowed and 5 used gives 0, which
                    // releases the lock and shows the toast.
                    if (flopData != null) {
                        int todayNum = TextNumberUtil.parseIntOrDefault(flopData.getDay_draws_num(), 0);
                        int userNum = TextNumberUtil.parseIntOrDefault(flopData.getUser_draws_num(), 0);
                        surplusNum = todayNum - userNum;
                    }
                    if (flopData != null && surplusNum > 0) {
                        // Remembered so prepareCardMove can read its position and restoreCardView
                        // can show it again.
                        selectedView = view;
                        if (lotteryPresenter != null) {
                            lotteryPresenter.requestDraw(view);
                        }
                    } else {
                        clickLocked = false;
                        ToastUtils.postShortToast("今日翻牌次数已用完，请明天再来！");
                    }
                }
            }
        });


    }

    /**
     * Chooses a rewarded video when the configured type is REWARD_VIDEO, otherwise a full-screen
     * video. The rewarded video gets empty task info, no gold callback and 1000 as its first
     * argument.
     */
    public final void showVideoAd(){
        if (RewardVideoRates.getRewardFullscreenType() == RewardVideoRates.REWARD_VIDEO) {
            Logger.error(logTag, "--showVideoAd--调用激励视频");
            RewardVideoPresenter rewardVideoPresenter = RewardVideoPresenter.getInstance(activity);
            rewardVideoPresenter.setTaskInfo(0, "", "");
            rewardVideoPresenter.setGoldCallback(null);
            rewardVideoPresenter.showRewardVideo(1000, activity);
        } else {
            Logger.error(logTag, "--showVideoAd--调用全屏视频");
            FullScreenVideoPresenter.getInstance(activity).showFullScreenVideo(activity);
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Positions follow imageUrls, which match h5AdList entry for entry.
        if (position < 0 || position >= h5AdList.size()) {
            return;
        }
        Logger.debug("OnBannerClick", "position = " + position);
        if (activity == null) {
            return;
        }
        String url = h5AdList.get(position).getLink();
        if (DispatchUtils.isVirtual(url)) {
            String taskName = DispatchUtils.getTaskName(url);
            DispatchActivity.startDispatch(activity, taskName, "");
        } else {
            Intent intent = new Intent(activity, X5WebViewActivity.class);
            Bundle b = new Bundle();
            b.putString("Url", url);
            b.putString("Title", "");
            b.putString("Task", "H5");
            intent.putExtras(b);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onBannerAdLoaded(List<BannerAdInfo> list) {
        if (list == null || list.isEmpty()) {
            adBannerView.setVisibility(View.GONE);
            return;
        }

        bannerAdInfo = list.get(0);
        adBannerView.setVisibility(View.VISIBLE);
        adBannerView.setBannerAdInfo(bannerAdInfo);
        adBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = bannerAdInfo.getUrl();
                // Download path: style 1, type "app", or an http(s) link ending in ".apk". The url
                // is checked for null before it is read.
                if (bannerAdInfo.getStyle() == 1 ||
                        "app".equals(bannerAdInfo.getAdType()) ||
                        (url != null && (url.startsWith("http://") ||
                                url.startsWith("https://")) && url.endsWith(".apk"))) {
                    // The download branch still needs a non-empty url; without one, the click does
                    // nothing and the ad list is not refreshed.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    DownloadPresenter presenter = new DownloadPresenter(activity);
                    presenter.start(url, null);
                } else {
                    // The web branch passes view time, claim state and the lucky-flop position to
                    // the web view, then asks the listener to add gold for the ad's task id.
                    Intent intent = new Intent(activity, X5WebViewActivity.class);
                    Bundle b = new Bundle();
                    b.putString("Url", bannerAdInfo.getUrl());
                    b.putString("Title", bannerAdInfo.getTitle());
                    b.putString("Task", "H5AD");
                    b.putInt("ViewTime", bannerAdInfo.getViewTime());
                    b.putBoolean("HasGot", bannerAdInfo.isHasGot());
                    b.putInt("position", GoldEvent.POSITION_LUCKY_FLOP);
                    intent.putExtras(b);
                    activity.startActivity(intent);
                    if (viewListener != null) {
                        viewListener.onAddGold(bannerAdInfo.getTask_id());
                    }
                }
                // 点击广告1秒后刷新广告
                MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                    @Override
                    public void run() {
                        requestAdList();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onBannerAdError(int errorCode, String errorMsg) {
        Logger.error(logTag, "errCode = " + errorCode + " errMsg = " + errorMsg);
        adBannerView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                if (activity != null) {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                    activity.finish();
                }
                break;

            case R.id.ruleTv:
                if (viewListener != null) {
                    viewListener.showRuleDialog(activity.getString(R.string.lucky_flop_des), activity.getString(R.string.lucky_flop_rule));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests page ads for slot "5" using the stored "sid" value, handing this view to the model;
     * this class implements BannerAdListener, whose results land in onBannerAdLoaded or
     * onBannerAdError.
     */
    public void requestAdList() {
        PageAdModel mPageAdModel = new PageAdModel(this);
        String phone = SpUtils.getString("sid", activity);
        mPageAdModel.loadPageAds(phone, "5");
    }

    /**
     * Null until createView has run with an activity.
     */
    public View getRootView() {
        return rootView;
    }
}
