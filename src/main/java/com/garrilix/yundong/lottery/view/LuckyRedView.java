/*
 * Runs a lucky red-packet draw screen for a host Activity. It inflates the layout, shows how many
 * draws are left today, an image carousel and a banner ad, and lays nine identical card images in
 * a three-column grid. A repeating bounce animation walks over the visible cards while the user,
 * or the auto-click path, picks one. Picking a card flips it and then asks the presenter for a
 * draw, and handleGoBean turns the result into a gift animation or a listener dialog. EventBus
 * events arm autoClickReady, and the next onVisible then taps the first enabled card; onCreate
 * registers with EventBus and builds the views, and onDestroy unregisters and stops the
 * animations, so those two calls bracket the object's life.
 */
package com.garrilix.yundong.lottery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.garrilix.yundong.Bean.CloseFullScreenVideoEvent;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.LuckyFlopData;
import com.garrilix.yundong.Bean.LuckyRedGoBean;
import com.garrilix.yundong.Bean.LuckyRedPageBean;
import com.garrilix.yundong.Bean.TaskContinueEvent;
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
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.home.ad.model.PageAdModel;
import com.garrilix.yundong.listener.BannerAdListener;
import com.garrilix.yundong.listener.LuckyRedListener;
import com.garrilix.yundong.lottery.presenter.FloatAdPresenter;
import com.garrilix.yundong.lottery.presenter.FullScreenVideoPresenter;
import com.garrilix.yundong.lottery.presenter.LuckyRedPresenter;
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

/**
 * Acts as the click listener for the back and auto-toggle views, as the banner-ad callback target
 * for PageAdModel, and as the carousel click listener.
 */
public class LuckyRedView implements View.OnClickListener, BannerAdListener, OnBannerListener {

    /**
     * Log tag used by every Logger call in this class.
     */
    private String tag = "LuckyRedView";
    private Activity activity;
    private boolean hideBack;
    private LuckyRedPresenter presenter;
    private RelativeLayout rootView;
    private TextView todayNumText;
    private QuickRecyclerAdapter<Integer> cardAdapter;
    private TextView autoRedText;
    private RecyclerView recyclerView;

    /**
     * User toggle stored through Hawk under KEY_LUCKY_RED_AUTO_CLICK; when nothing is stored it
     * defaults to true.
     */
    private boolean autoClickEnabled;
    /**
     * Set by the two EventBus handlers or by setAutoClickReady, and cleared when autoClick fires
     * or when a click finds no draws left, so each arming allows one automatic tap.
     */
    private boolean autoClickReady;
    private boolean visible = true;
    /**
     * True from a card click until the draw result has been handled (1.5 s later) or an error
     * arrives; while it is true, further card clicks are ignored.
     */
    private boolean drawing;
    /**
     * Set by onDestroy; animateNextCard checks it first, so runnables already posted stop the
     * bounce loop instead of animating detached views.
     */
    private boolean destroyed;
    private AnimatorSet animatorSet;

    private FrameLayout animationLayout;
    private LottieAnimationView lottieView;

    private LuckyRedPageBean pageBean;
    private LuckyRedListener listener;
    private List<String> bannerUrls = new ArrayList<>();
    private Banner bannerView;
    /**
     * Filled from page data in bindPageBean; OnBannerClick reads it by carousel position.
     */
    List<LuckyFlopData.AdBean> adBeans;
    private BannerAdView bannerAdView;
    private BannerAdInfo bannerAdInfo;
    private FoxWallView foxWallView;
    private FloatAdPresenter foxWallPresenter;

    /**
     * Card views at the completely visible grid positions, rebuilt by collectVisibleCards each
     * round; an entry is null if the layout manager has no view for that position.
     */
    private List<View> cardViews;
    /**
     * Adapter positions drawn in the current round; animateNextCard compares its size with
     * cardViews to tell when every card has been drawn.
     */
    private List<Integer> selectedPositions =new ArrayList<>();
    /**
     * First and last completely visible positions; currentIndex wraps from lastVisiblePos back to
     * firstVisiblePos.
     */
    private int firstVisiblePos;
    private int lastVisiblePos;
    protected int currentIndex;
    /**
     * Serves as both the bounce length and the pause between bounces; it stays 0 until
     * collectVisibleCards sets it to 500.
     */
    protected int animDuration;
    private XGridLayoutManager layoutManager;
    /**
     * Nine default card drawables; the size of this list sets how many cards the grid shows.
     */
    private List<Integer> cardImages;

    /**
     * Only stores the arguments; no view exists until onCreate, so getRootView returns null before
     * then.
     */
    public LuckyRedView(Activity activity, LuckyRedPresenter presenter, LuckyRedListener listener, boolean hideBack) {
        this.activity = activity;
        this.presenter = presenter;
        this.listener = listener;
        this.hideBack = hideBack;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * With a null activity nothing is built or registered, and rootView stays null. initViews runs
     * before loadPage because bindPageBean only fills the count and the carousel once todayNumText
     * has been found.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }
        EventBus.getDefault().register(this);
        // Inflated without a parent, so the host must attach getRootView() itself.
        rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.lucky_red_view, null);
        initViews();
        loadPage();
        requestBannerAd();
    }

    /**
     * Passes this object as the listener, so the result comes back through onBannerAdLoaded or
     * onBannerAdError; the stored "sid" string goes with the request.
     */
    public void requestBannerAd() {
        PageAdModel adModel = new PageAdModel(this);
        adModel.loadPageAds(SpUtils.getString("sid",activity), "1");
    }

    /**
     * destroyed is set first so any loop step still posted returns at once. lottieView is nulled,
     * which makes a later playGiftAnimation return early.
     */
    public void onDestroy() {
        destroyed = true;
        EventBus.getDefault().unregister(this);
        if (lottieView != null) {
            lottieView.cancelAnimation();
            lottieView = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (foxWallPresenter != null) {
            foxWallPresenter.closeFloat();
        }
    }

    /**
     * Only clears the flag: the bounce loop keeps running, and autoClick will not fire until
     * onVisible sets it again.
     */
    public void onInvisible() {
        visible = false;
        Logger.error(tag, "isVisible = " + visible);
    }

    /**
     * Clears drawing at once so the user can pick again. Messages that say the draws are used up,
     * all are done, or to come back tomorrow skip the retry toast. The card that was clicked stays
     * disabled and stays in selectedPositions.
     */
    public void onDrawError(String error) {
        drawing = false;//获取数据失败，需重新设置抽奖状态
        Logger.debug(tag, error);
        if (!TextUtils.isEmpty(error)) {
            if (error.contains("用尽") || error.contains("全部完成") || error.contains("明日再来")) {
                return;
            }
        }
        ToastUtils.postShortToast("获取数据失败，请再试！");
    }

    /**
     * The pageBean is stored even when null, so a later card click sees null and treats the day's
     * draws as spent.
     */
    public void bindPageBean(LuckyRedPageBean pageBean) {
        this.pageBean = pageBean;
        if (pageBean == null) return;
        if (todayNumText != null) {
            int total = TextNumberUtil.parseIntOrDefault(pageBean.getDay_draws_num(), 0);
            int used = TextNumberUtil.parseIntOrDefault(pageBean.getUser_draws_num(), 0);
            // Remaining draws are day_draws_num minus user_draws_num, and a count that fails to
            // parse becomes 0; e.g. "10" and "3" give 7, while "5" and "8" give -3, which is
            // clamped to 0.
            int today = total - used;
            if (today <= 0) {
                today = 0;
            }
            todayNumText.setText(activity.getString(R.string.lucky_red_todayNum, today));
            //banner
            this.adBeans = pageBean.getImg_h5_ad();
            initBanner();
        }
    }

    /**
     * bannerView is only assigned once initBanner has run with non-empty ad data, so before that
     * this does nothing.
     */
    public void resumeBannerAutoPlay() {
        if (bannerView != null) {
            bannerView.startAutoPlay();
        }
    }

    /**
     * Marks the screen visible and tries an automatic tap; autoClick still requires autoClickReady
     * and the user toggle.
     */
    public void onVisible() {
        visible = true;
        Logger.error(tag, "isVisible = " + visible);
        autoClick();
    }

    @Override
    public void OnBannerClick(int position) {
        // A position outside adBeans is ignored, which also covers a click that arrives after
        // initBanner has shortened the list.
        if (position >= 0 && position < adBeans.size()) {
            Logger.debug("OnBannerClick", "position = " + position);
        } else {
            return;
        }
        if (activity == null) {
            return;
        }

        String url = adBeans.get(position).getLink();
        // Links that DispatchUtils marks as virtual open the matching in-app task screen by task
        // name; any other link opens in the web view tagged "H5" with an empty title.
        if (DispatchUtils.isVirtual(url)) {
            String type = DispatchUtils.getTaskName(url);
            DispatchActivity.startDispatch(activity, type, "");
        } else {
            Intent intent = new Intent(activity, X5WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("Url", url);
            bundle.putString("Title", "");
            bundle.putString("Task", "H5");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Also starts the floating ad in its slot, and schedules the first collectVisibleCards, which
     * begins the bounce loop.
     */
    private void initViews() {
        todayNumText = rootView.findViewById(R.id.todayNumTv);
        autoRedText = rootView.findViewById(R.id.autoRedTv);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        animationLayout = rootView.findViewById(R.id.lottery_animation_lay);
        lottieView = rootView.findViewById(R.id.lottery_animation_view);
        bannerAdView = rootView.findViewById(R.id.bannerAdView);
        foxWallView = rootView.findViewById(R.id.TMAw1);
        foxWallPresenter = new FloatAdPresenter(activity);
        foxWallPresenter.show(foxWallView, 1);

        // Hawk returns Boolean.TRUE when the key was never saved, so auto-click starts switched
        // on.
        autoClickEnabled = Hawk.get("KEY_LUCKY_RED_AUTO_CLICK", Boolean.TRUE);
        autoRedText.setSelected(autoClickEnabled);
        autoRedText.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the back button's space in the layout.
        if (hideBack) {
            rootView.findViewById(R.id.back).setVisibility(View.INVISIBLE);
        } else {
            rootView.findViewById(R.id.back).setOnClickListener(this);
        }
        layoutManager = new XGridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        // Three columns, with spacings of 33 dp and 18 dp converted to pixels.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, SpUtils.dip2px(activity, 33f), SpUtils.dip2px(activity, 18f), true));
        recyclerView.setHasFixedSize(true);
        cardImages = new ArrayList<>();
        cardImages.add(R.mipmap.luck_red_hb_default);
        cardImages.add(R.mipmap.luck_red_hb_default);
        cardImages.add(R.mipmap.luck_red_hb_default);
        cardImages.add(R.mipmap.luck_red_hb_default);
        cardImages.add(R.mipmap.luck_red_hb_default);
        cardImages.add(R.mipmap.luck_red_hb_default);
        cardImages.add(R.mipmap.luck_red_hb_default);
        cardImages.add(R.mipmap.luck_red_hb_default);
        cardImages.add(R.mipmap.luck_red_hb_default);
        cardViews = new ArrayList<>();
        // Placeholder count shown until bindPageBean writes the real one.
        todayNumText.setText("0个");
        setupCardAdapter();

        // The delay gives the RecyclerView time to lay out its rows, since collectVisibleCards
        // asks the layout manager which positions are fully on screen.
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                collectVisibleCards();
            }
        },500);

    }
    /**
     * Gathers the views that are fully on screen and restarts the bounce loop from the first one;
     * with all nine cards visible that gives positions 0 to 8, nine views, and currentIndex 0. It
     * is called once after setup and again 1.5 s after each completed round.
     */
    private void collectVisibleCards() {
        firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
        lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();

        cardViews = new ArrayList<>();
        for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
            View view = layoutManager.findViewByPosition(i);
            cardViews.add(view);
        }

        currentIndex = firstVisiblePos;
        //滚动间隔
        animDuration = 500;
        // 启动循环动画
        animateNextCard();
    }
    /**
     * Called at creation and again when a click finds no draws left, so the counts get refreshed;
     * a null presenter makes it a no-op.
     */
    private void loadPage() {
        if (presenter == null) {
            return;
        }
        presenter.requestPage();
    }

    /**
     * Runs the highlight loop one card at a time: bounce the card at currentIndex, wait
     * animDuration, advance, and repeat. The loop wraps from the upper bound back to
     * firstVisiblePos. When the current card has already been drawn, it skips to the next one. Once
     * every collected card is drawn, it clears the selections and rebuilds the grid after 1 s,
     * then collects the cards again after 1.5 s.
     */
    private void animateNextCard() {
        if (destroyed) {
            return;
        }
        // 当前卡片已被选中时跳到下一张
        for (int sPos : selectedPositions) {
            // When the card under currentIndex has already been drawn, the index advances once and
            // the method recurses, so a run of drawn cards is passed over in a single call. For
            // example, with 0 and 1 drawn and currentIndex 0, it moves to 1 and then to 2, which
            // bounces. The return keeps a single chain of steps alive.
            int index = sPos;
            if (currentIndex == index) {
                if (currentIndex < lastVisiblePos) {
                    currentIndex++;
                } else {
                    currentIndex = firstVisiblePos;
                }
                // 如果没拆完所有卡片就继续
                if(cardViews.size()!=selectedPositions.size()){
                    animateNextCard();
                } else {
                    // 清空选中状态
                    currentIndex = firstVisiblePos;
                    selectedPositions.clear();
                    // 重新启用所有卡片
                    for (View view : cardViews) {
                        // Cards must be enabled again because autoClickRed only taps enabled
                        // views.
                        view.setEnabled(true);
                    }
                    // The adapter is reset after 1 s and the views are collected after 1.5 s, so
                    // the new round uses the views from the refreshed grid.
                    MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                        @Override
                        public void run() {
                            // 重置数据源，触发adapter重新渲染
                            setupCardAdapter();
                        }
                    },1000);
                    MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                        @Override
                        public void run() {
                            // 重新收集可见卡片并开始动画
                            collectVisibleCards();

                        }
                    },1500);
                }
                
                return;
            }
        }
        // 确保索引在有效范围内
        if (currentIndex >= cardViews.size()) {
            currentIndex = cardViews.size() - 1;
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        View view = cardViews.get(currentIndex);
        if (view != null) {
            // The 1.3 factor only scales the tilt angles, giving ±3.9 degrees; the size keyframes
            // are fixed.
            ObjectAnimator anim = createBounceAnimator(view, 1.3f);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // 开始下一个动画
                    MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                        @Override
                        public void run() {
                            // Wraps at the upper bound; with positions 0 to 8, index 8 goes back
                            // to 0.
                            if (currentIndex<lastVisiblePos) {
                                currentIndex++;// 更新index
                            } else {
                                currentIndex = firstVisiblePos;
                            }
                            animateNextCard();
                        }
                    }, animDuration);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            anim.start();
        }
    }

    /**
     * The card shrinks to 0.9 in the first tenth of the run, grows to 1.1 by three tenths, holds
     * until nine tenths, and returns to 1. Meanwhile it rocks between -3×scale and +3×scale
     * degrees, changing every tenth after a short hold, and ends at 0. The length is read from
     * animDuration, so that field must be set first; with 500 ms and scale 1.3, the tilt flips
     * between -3.9 and 3.9 degrees every 50 ms.
     */
    private ObjectAnimator createBounceAnimator(View view, float scale) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.1f, 0.9f),    // 回弹缩小
                Keyframe.ofFloat(0.2f, 0.9f),
                Keyframe.ofFloat(0.3f, 1.1f),    // 放大
                Keyframe.ofFloat(0.4f, 1.1f),
                Keyframe.ofFloat(0.5f, 1.1f),
                Keyframe.ofFloat(0.6f, 1.1f),
                Keyframe.ofFloat(0.7f, 1.1f),
                Keyframe.ofFloat(0.8f, 1.1f),
                Keyframe.ofFloat(0.9f, 1.1f),
                Keyframe.ofFloat(1.0f, 1f));     // 恢复原始大小

        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.1f, 0.9f),    // 回弹缩小
                Keyframe.ofFloat(0.2f, 0.9f),
                Keyframe.ofFloat(0.3f, 1.1f),    // 放大
                Keyframe.ofFloat(0.4f, 1.1f),
                Keyframe.ofFloat(0.5f, 1.1f),
                Keyframe.ofFloat(0.6f, 1.1f),
                Keyframe.ofFloat(0.7f, 1.1f),
                Keyframe.ofFloat(0.8f, 1.1f),
                Keyframe.ofFloat(0.9f, 1.1f),
                Keyframe.ofFloat(1.0f, 1f));     // 恢复原始大小

        PropertyValuesHolder pvhRotateZ = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -3f * scale),   // 向左倾斜
                Keyframe.ofFloat(0.2f, -3f * scale),   // 保持
                Keyframe.ofFloat(0.3f, 3f * scale),    // 向右倾斜
                Keyframe.ofFloat(0.4f, -3f * scale),   // 向左倾斜
                Keyframe.ofFloat(0.5f, 3f * scale),    // 向右倾斜
                Keyframe.ofFloat(0.6f, -3f * scale),   // 向左倾斜
                Keyframe.ofFloat(0.7f, 3f * scale),    // 向右倾斜
                Keyframe.ofFloat(0.8f, -3f * scale),   // 向左倾斜
                Keyframe.ofFloat(0.9f, 3f * scale),    // 向右倾斜
                Keyframe.ofFloat(1.0f, 0f));     // 恢复原始角度

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhRotateZ);
        anim.setDuration(animDuration);
        return anim;
    }

    /**
     * The adapter is created once and reused. Each call sets it on the RecyclerView again, reloads
     * the same nine-item list and installs the click listener again, which rebinds the rows at the
     * start of a new round.
     */
    private void setupCardAdapter() {
        if (activity == null) return;
        List<Integer> datas = cardImages;
        if (datas == null || datas.isEmpty()) return;
        if (cardAdapter == null) {
            cardAdapter = new QuickRecyclerAdapter<Integer>(activity, R.layout.item_lucky_red_card, cardImages) {

                @Override
                public void onUpdate(ViewHolderHelper helper, Integer item, int position) {
                 
                }
            };
        }
        recyclerView.setAdapter(cardAdapter);
        cardAdapter.replaceAll(cardImages);
        cardAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // Uses the same remaining-draws formula as bindPageBean. A null pageBean (page not
                // loaded yet) counts as no draws left: the page is reloaded and auto-click is
                // disarmed.
                if (pageBean==null || (TextNumberUtil.parseIntOrDefault(pageBean.getDay_draws_num(), 0) - TextNumberUtil.parseIntOrDefault(pageBean.getUser_draws_num(), 0))<=0){
                    autoClickReady = false;
                    loadPage();
                    ToastUtils.postShortToast("今日抽红包次数已用完，请明天再来！");
                    return;
                }
                // Checked after the quota test, so a tap with no draws left still gets the toast
                // even while a draw is running.
                if (drawing) {
                    return;
                }
                drawing = true;
                // A disabled card counts as drawn. autoClickRed picks the first enabled card, and
                // animateNextCard skips any position in selectedPositions.
                view.setEnabled(false);
                selectedPositions.add(position);
                flipCard(view);
                
            }
        });
    }


    /**
     * zhuanzhuan spins the card three full turns in 800 ms. Then suofang1 and suofang2 grow it to
     * 1.3 over 300 ms, and zhuanzhuan2 spins it back one turn over 300 ms, about 1.4 s in all.
     * When that set ends, the card image changes to the completed drawable and suofang3/suofang4
     * shrink it to its normal size. Only after that shrink does the presenter's draw request go
     * out, about 1.7 s after the tap.
     */
    private void flipCard(final View card) {
        // 翻转并放大，再缩回原始大小
        ObjectAnimator zhuanzhuan = ObjectAnimator.ofFloat(card, "rotationY", 0f, 1080f).setDuration(800);
        // It starts from 0 degrees, which looks the same as the 1080 degrees the first spin ends
        // on, so the card does not visibly jump.
        ObjectAnimator zhuanzhuan2 = ObjectAnimator.ofFloat(card, "rotationY", 0f, -360f).setDuration(300);
        ObjectAnimator suofang1 = ObjectAnimator.ofFloat(card, "scaleX", 1f, 1.3f).setDuration(300);
        ObjectAnimator suofang2 = ObjectAnimator.ofFloat(card, "scaleY", 1f, 1.3f).setDuration(300);
        ObjectAnimator suofang3 = ObjectAnimator.ofFloat(card, "scaleX", 1.3f, 1f).setDuration(300);
        ObjectAnimator suofang4 = ObjectAnimator.ofFloat(card, "scaleY", 1.3f, 1f).setDuration(300);

        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();

        animatorSet1.play(suofang1).with(suofang2).after(zhuanzhuan).before(zhuanzhuan2);
        animatorSet2.play(suofang3).with(suofang4);

        animatorSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (presenter != null) {
                    // 参与抽奖接口
                    presenter.requestDraw();
                }
            }
        });

        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The completed image is looked up inside the clicked card view itself.
                ImageView iv= card.findViewById(R.id.luckyFlopCardIv);
                if (iv != null) {
                            iv.setImageDrawable(activity.getDrawable(R.mipmap.luck_red_hb_complete));
                }
                animatorSet2.start();
            }
        });

        animatorSet1.start();
    }

    @Override
    public void onBannerAdLoaded(List<BannerAdInfo> list) {
        // Only the first ad in the list is shown; an empty or null list hides the slot.
        if (list != null && !list.isEmpty()) {
            bannerAdInfo = list.get(0);
            bannerAdView.setVisibility(View.VISIBLE);
            bannerAdView.setBannerAdInfo(bannerAdInfo);

            // The listener is replaced on each load, and its handler reads bannerAdInfo when the
            // click happens, so it always acts on the ad loaded most recently.
            bannerAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = bannerAdInfo.getUrl();
                    // Three cases count as a download: style 1, ad type "app", or an http(s) URL
                    // ending in .apk. The URL test only runs on a non-empty url, and the empty
                    // check below still stops a download with no url.
                    if (bannerAdInfo.getStyle() == 1 || "app".equals(bannerAdInfo.getAdType())
                            || !TextUtils.isEmpty(url) && (url.startsWith("http://")||url.startsWith("https://")) && url.endsWith(".apk")) {
                        // This return also skips the 1 s ad reload scheduled at the end of the
                        // handler.
                        if (TextUtils.isEmpty(url)){
                            return;
                        }
                        DownloadPresenter downloadPresenter = new DownloadPresenter(activity);
                        downloadPresenter.start(url,null);
                    } else {
                        // A web ad opens in the web view tagged "H5AD", carrying its view time,
                        // its got flag and the lucky-red position; the listener is then told the
                        // ad's task id.
                        Intent intent = new Intent(activity, X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Url", bannerAdInfo.getUrl());
                        bundle.putString("Title", bannerAdInfo.getTitle());
                        bundle.putString("Task", "H5AD");
                        bundle.putInt("ViewTime", bannerAdInfo.getViewTime());
                        bundle.putBoolean("HasGot", bannerAdInfo.isHasGot());
                        bundle.putInt("position", GoldEvent.POSITION_LUCKY_RED);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        if (listener != null) {
                            listener.onAddGold(bannerAdInfo.getTask_id());
                        }
                    }
                    
                    // Each handled click requests a new banner ad 1 s later, and that reply
                    // replaces bannerAdInfo.
                    MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                        @Override
                        public void run() {
                            requestBannerAd();
                        }
                    },1000);
                    
                }
            });
        } else {
            bannerAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBannerAdError(int code, String message) {
        Logger.error(tag, "errCode = " + code + " errMsg = " + message);
        // Any error from the ad request hides the slot instead of leaving it empty.
        bannerAdView.setVisibility(View.GONE);//接口请求异常隐藏广告位
    }

    private void initBanner() {
        // Does nothing until page data has supplied ad beans. Entries with an empty image URL are
        // left out, and adBeans keeps only the shown entries so banner positions match its indexes.
        if (rootView == null || bannerUrls == null || adBeans == null) {
            return;
        }
        if (adBeans.isEmpty()) {
            return;
        }
        // Cleared first because bindPageBean can run more than once, and each run would otherwise
        // add duplicate URLs.
        bannerUrls.clear();
        bannerView = rootView.findViewById(R.id.banner);
        bannerView.setVisibility(View.VISIBLE);
        List<LuckyFlopData.AdBean> shownBeans = new ArrayList<>();
        int size = adBeans.size();
        for (int index = 0; index < size; index++) {
            LuckyFlopData.AdBean adBean = adBeans.get(index);
            String image = adBean.getUrl();
            if (!TextUtils.isEmpty(image)) {
                bannerUrls.add(image);
                shownBeans.add(adBean);
            }
        }
        adBeans = shownBeans;
        bannerView.setImageLoader(new GlideImageLoader());
        bannerView.setImages(bannerUrls);
        bannerView.setDelayTime(3000);//轮播间隔时间
        bannerView.setOnBannerListener(this);
        bannerView.start();
    }

    /**
     * Shows the overlay and plays gift_lottery.json, loading its images from the giftlottery
     * folder. Old listeners are removed first, so repeated plays do not stack end handlers.
     * Returns early if onDestroy has already nulled lottieView.
     */
    private void playGiftAnimation() {
        if (animationLayout == null || lottieView == null) {
            return;
        }
        animationLayout.setVisibility(View.VISIBLE);
        lottieView.setRenderMode(RenderMode.AUTOMATIC);//设置AnimationView渲染模式,硬件加速,软件加速
        lottieView.setImageAssetsFolder("giftlottery");//设置图片位置文件夹名称
        lottieView.setAnimation("gift_lottery.json");//动画的json文件
        lottieView.removeAllAnimatorListeners();
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The overlay is hidden and the video shown only when
                // ClickIntervalUtils.allowDialogO() returns true; drawing is cleared 1.5 s later
                // either way.
                if (ClickIntervalUtils.allowDialogO()) {
                    if (animationLayout != null) {
                        animationLayout.setVisibility(View.GONE);

                    }
                  
                    showVideoAd();
                }
                MainThreadPoster.executeDelayed(new NamedRunnable() {
                    @Override
                    public void run() {
                        drawing = false;
                    }
                },1500);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        lottieView.playAnimation();
    }
    
    /**
     * RewardVideoRates decides which kind of video plays. The reward path passes position
     * POSITION_LUCKY_RED and type 5000, the same pair that onContinueEvent(TaskContinueEvent)
     * checks before it arms auto-click.
     */
    private void showVideoAd(){
        int ad_type = RewardVideoRates.getRewardFullscreenType();
        if (ad_type == RewardVideoRates.REWARD_VIDEO) {
            Logger.error(tag, "--showVideoAd--调用激励视频");
            RewardVideoPresenter rewardVideoPresenter = RewardVideoPresenter.getInstance(activity);
            rewardVideoPresenter.setTaskInfo(GoldEvent.POSITION_LUCKY_RED, "", "");
            rewardVideoPresenter.setGoldCallback(null);
            rewardVideoPresenter.showRewardVideo(5000, activity);
        } else {
            Logger.error(tag, "--showVideoAd--调用全屏视频");
            FullScreenVideoPresenter fullScreenVideoPresenter = FullScreenVideoPresenter.getInstance(activity);
            fullScreenVideoPresenter.showFullScreenVideo(activity);
        }
    }

    /**
     * Only arms the flag; no tap happens until autoClick runs, for example from onVisible.
     */
    public void setAutoClickReady(boolean autoClickReady) {
        this.autoClickReady = autoClickReady;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back opens HomeActivity with a fade and finishes the host activity.
            case R.id.back: {
                if (activity != null) {
                    Intent mainIntent = new Intent(activity, HomeActivity.class);
                    activity.startActivity(mainIntent);
                    activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                    activity.finish();
                }
                break;
            }
            case R.id.autoRedTv: {
                // The new setting is saved at once, but turning it on does not start a tap by
                // itself.
                autoClickEnabled = !autoClickEnabled;
                autoRedText.setSelected(autoClickEnabled);
                Hawk.put("KEY_LUCKY_RED_AUTO_CLICK", autoClickEnabled);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Type 2 leaves drawing set until the gift animation ends; the other two branches clear it 1.5
     * s after the listener has been called, which keeps a fast second tap from starting another
     * draw.
     */
    public void handleGoBean(LuckyRedGoBean goData) {
        if (goData == null) {
            return;
        }
        // Type 2 plays the gift animation, type 3 hands off to the video draw, and any other type
        // is reported as a result.
        if ("2".equals(goData.getType())) {
            //播放礼物抽奖动画
            playGiftAnimation();
        } else if ("3".equals(goData.getType())) {
            if (listener != null) {
                listener.showRedPackDialog();
            }
            MainThreadPoster.executeDelayed(new NamedRunnable() {
                @Override
                public void run() {
                    drawing = false;
                }
            },1500);
        } else {
            if (listener != null) {
                listener.showGameGoldDialog(goData);
            }
            MainThreadPoster.executeDelayed(new NamedRunnable() {
                @Override
                public void run() {
                    drawing = false;
                }
            },1500);
        }
    }

    /**
     * Any non-null close event arms auto-click; the tap itself waits for the next autoClick call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(CloseFullScreenVideoEvent closeEvent) {
        if (closeEvent != null) {
            autoClickReady = true;
        }
    }

    /**
     * All three conditions must hold. autoClickReady is cleared before the 400 ms delay, so a
     * second call inside that window does nothing.
     */
    public void autoClick() {
        Logger.debug(tag, "---autoClick()---" + autoClickReady + "---" + visible + "---" + autoClickEnabled);
        if (autoClickReady && visible && autoClickEnabled) {
            autoClickReady = false;
            MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                @Override
                public void run() {
                    autoClickRed();

                }
            },400);
        }
    }

    /**
     * Taps the first enabled card in cardViews order, which is grid order, just as a user tap
     * would. Null entries and drawn (disabled) cards are skipped, and nothing happens when no card
     * is enabled.
     */
    private void autoClickRed() {
      
        if (cardViews == null || cardViews.isEmpty()) {
            return;
        }
        Logger.debug(tag, "---autoClickRed()---");

        for (View v : cardViews) {
            if (v != null && v.isEnabled()) {
                v.performClick();
                return;
            }
        }
        
    }

    //收到广告回调后允许继续自动抽
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent continueEvent) {
        // Only events for the lucky-red position with type 5000, the type showVideoAd passes to
        // the reward video, arm auto-click.
        if (continueEvent != null) {
            if (continueEvent.getPosition() == GoldEvent.POSITION_LUCKY_RED) {
                int type = continueEvent.getType();
                if (type == 5000) {
                    autoClickReady = true;
                }
            }
        }
    }

}
