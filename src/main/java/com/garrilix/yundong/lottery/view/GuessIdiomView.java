/*
 * Builds and runs an idiom-guessing screen: it inflates a layout, shows a question as a row of
 * character slots above a row of option buttons, fills the slots as options are tapped, and asks
 * the presenter to submit once no slot is empty. Data arrives through the public methods
 * onPageLoaded, showQuestion and onDataError, and user actions leave through presenter and
 * listener calls. onCreateView has to run first, because it sets rootView and initViews looks up
 * every child view from it. The remaining-draws count, day draws minus user draws, drives
 * lastDraw, the today label and whether a submit is sent. A page image carousel and a single
 * banner ad, reloaded after each ad tap, lead to web pages, dispatch tasks or a download.
 */
package com.garrilix.yundong.lottery.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrilix.yundong.Bean.BannerAdInfo;
import com.garrilix.yundong.Bean.GIAnswerBean;
import com.garrilix.yundong.Bean.GIOptionsBean;
import com.garrilix.yundong.Bean.GIPageBean;
import com.garrilix.yundong.Bean.GIQuestionBean;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.X5WebViewActivity;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.View.BannerAdView;
import com.garrilix.yundong.base.PullRefreshLayout;
import com.garrilix.yundong.dialog.presenter.DownloadPresenter;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.dispatch.DispatchUtils;
import com.garrilix.yundong.glide.GlideImageLoader;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.home.ad.model.PageAdModel;
import com.garrilix.yundong.listener.BannerAdListener;
import com.garrilix.yundong.listener.GuessIdiomListener;
import com.garrilix.yundong.lottery.presenter.FloatAdPresenter;
import com.garrilix.yundong.lottery.presenter.GuessIdiomPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.mediamain.android.view.FoxWallView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class GuessIdiomView implements View.OnClickListener, BannerAdListener, OnBannerListener {
    public String TAG = "GuessIdiomView";
    public Activity activity;
    public TextView todayNumView, hintView;
    public ImageView dotView;
    public AlphaAnimation blinkAnimation;
    public LinearLayout questionLayout, answerLayout;
    public GuessIdiomListener listener;
    public PullRefreshLayout refreshLayout;
    public GuessIdiomPresenter presenter;
    /**
     * Question currently on screen; onClick reads its draw counts and id when the last slot is
     * filled.
     */
    public GIQuestionBean question;
    /**
     * True only when exactly one draw remains, as computed in showQuestion; passed to the listener
     * with each answer and to the presenter through updatePresenterState.
     */
    public boolean lastDraw;
    public FrameLayout rootView;
    public List<String> imageUrls = new ArrayList<>();
    public FoxWallView foxWallView;
    public FloatAdPresenter foxWallPresenter;
    public BannerAdView bannerAdView;
    public BannerAdInfo bannerAdInfo;
    public boolean hideBack;
    /**
     * Set by onVisible and onInvisible; onDataError shows its failure toast only while this is
     * true.
     */
    public boolean visible;
    public Banner banner;
    /**
     * After initBanner runs, this holds only the ads that have an image URL, in carousel order, so
     * OnBannerClick can index it by banner position.
     */
    public List<GIPageBean.AdBean> adBeans;

    public GuessIdiomView(Activity activity, GuessIdiomPresenter presenter, GuessIdiomListener listener, boolean hideBack) {
        this.activity = activity;
        this.presenter = presenter;
        this.listener = listener;
        this.hideBack = hideBack;
    }

    /**
     * Pull-to-refresh is turned on only while the scroll view is at the very top (scrollY 0) and
     * off otherwise; the isEnabled checks skip calls that would not change anything.
     */
    private void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        //滑动到顶部的时候才允许刷新，其他时候不允许刷新
        if (scrollY == 0) {
            if (!refreshLayout.isEnabled()) {
                refreshLayout.setEnabled(true);
            }
        } else {
            if (refreshLayout.isEnabled()) {
                refreshLayout.setEnabled(false);
            }
        }
    }

    /**
     * Runs on a pull-down gesture and repeats the same three calls onCreateView makes after
     * inflating: requestQuestion, onLastCount, then an ad load.
     */
    private void refreshAll() {
        pausePresenter();
        updatePresenterState();
        loadAd();
    }

    public View getView() {
        return rootView;
    }

    public void submitAnswer(GIAnswerBean answer) {
        if (listener != null) {
            listener.onAnswerResult(question, answer, lastDraw);
        }
    }

    /**
     * Returns the first slot, left to right, whose text is empty, or null when all are filled;
     * this relies on every child of questionLayout being a TextView.
     */
    public final TextView findEmptyAnswer() {
        for (int i = 0; i < questionLayout.getChildCount(); i++) {
            TextView textView = (TextView) questionLayout.getChildAt(i);
            if (TextUtils.isEmpty(textView.getText())) {
                return textView;
            }
        }
        return null;
    }

    public final boolean hasEmptySlot() {
        for (int i = 0; i < questionLayout.getChildCount(); i++) {
            TextView textView = (TextView) questionLayout.getChildAt(i);
            if (TextUtils.isEmpty(textView.getText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A count of zero or less is shown as 0, the hint view is revealed, and both the slot row and
     * the option row are emptied so nothing can be answered; a positive count hides the hint and
     * leaves the rows untouched.
     */
    public final void updateTodayNum(int maxNum) {
        if (maxNum <= 0) {
            maxNum = 0;
            hintView.setVisibility(View.VISIBLE);
            questionLayout.removeAllViews();
            answerLayout.removeAllViews();
        } else {
            hintView.setVisibility(View.GONE);
        }
        todayNumView.setText(
                activity.getString(R.string.GI_todayNum, maxNum));

    }

    /**
     * The refresh spinner is stopped even when pageBean is null. When draws remain, lastDraw and
     * the question rows are left as they are; only the banner ads are replaced.
     */
    public void onPageLoaded(GIPageBean pageBean) {
        stopRefresh();
        if (pageBean == null) {
            return;
        }
        int dayDraw = TextNumberUtil.parseIntOrDefault(pageBean.getDay_draws_num(), 0);
        int userDraw = TextNumberUtil.parseIntOrDefault(pageBean.getUser_draws_num(), 0);
        int leftNum = dayDraw - userDraw;
        if (leftNum <= 0) {
            lastDraw = false;
            updateTodayNum(leftNum);
        }
        adBeans = pageBean.getImgH5Ad();
        initBanner();
    }

    public void showQuestion(GIQuestionBean question) {
        this.question = question;
        stopRefresh();
        if (activity == null) {
            return;
        }
        // Sizes are converted from dp once per question; the same numbers feed new slot and option
        // views.
        int questionSize = SpUtils.dpToPx(activity, 41.0F);
        int answerWidth = SpUtils.dpToPx(activity, 50.0F);
        int answerHeight = SpUtils.dpToPx(activity, 54.0F);
        int dayDraw = TextNumberUtil.parseIntOrDefault(question.getDay_draws_num(), 0);
        int userDraw = TextNumberUtil.parseIntOrDefault(question.getUser_draws_num(), 0);
        int leftNum = dayDraw - userDraw;
        // For example, 5 daily draws with 4 used gives leftNum 1, so lastDraw becomes true; 5 with
        // 5 used gives 0 and also clears both rows through updateTodayNum.
        lastDraw = leftNum == 1;
        updateTodayNum(leftNum);
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int wid = displayMetrics.widthPixels;
        int hi = displayMetrics.heightPixels;
        int maxSize = Math.min(wid, hi);
        // The short screen side is used, so rotation does not change the gaps. Only views after
        // the first get a margin. With a 1080-pixel short side, and dpToPx returning 450 for 150dp
        // and 123 for 41dp, the gap is (1080 − 450 − 4 × 123) / 5 = 27 pixels.
        int questionLeftMargin = (maxSize - SpUtils.dpToPx(activity, 150.0F) - 4 * questionSize) / 5;
        int answerLeftMargin = (maxSize - SpUtils.dpToPx(activity, 120.0F) - 4 * answerWidth) / 5;
        char tmp[] = question.getIdions().toCharArray();
        int length = tmp.length;
        // Existing slot views are reused when their count matches the idiom length; otherwise the
        // row is rebuilt. Either way, an ASCII or full-width question mark becomes an empty slot
        // for the user to fill.
        if (length > 0 && questionLayout.getChildCount() == length) {
            for (int i=0;i<length; i++) {
                String ch = String.valueOf(tmp[i]);
                TextView textView = (TextView) questionLayout.getChildAt(i);
                textView.setText(ch);
                if ("?".equals(ch) || "？".equals(ch)) {
                    textView.setText("");
                }
            }
        } else {
            questionLayout.removeAllViews();
            for (int i = 0; i < length; i++) {
                String ch = String.valueOf(tmp[i]);
                TextView textView = createQuestionView(questionSize, questionLeftMargin, i);
                textView.setText(ch);
                if ("?".equals(ch) || "？".equals(ch)) {
                    textView.setText("");
                }
                questionLayout.addView(textView);
            }
        }

        List<GIOptionsBean> optionsBeans = question.getOptions();
        int count = optionsBeans.size();
        // Reused option views are re-enabled because onClick disables each option it accepts; new
        // TextViews start enabled. Each view carries its option as a tag, which onClick reads
        // back.
        if (count > 0 && answerLayout.getChildCount() == count) {
            for (int i=0;i<count; i++) {
                GIOptionsBean optionsBean = optionsBeans.get(i);
                TextView textView = (TextView) answerLayout.getChildAt(i);
                textView.setText(optionsBean.getValue());
                textView.setEnabled(true);
                textView.setTag(optionsBean);
                textView.setOnClickListener(this);
            }
        } else {
            answerLayout.removeAllViews();
            for (int i = 0; i < count; i++) {
                GIOptionsBean optionsBean = optionsBeans.get(i);
                TextView textView = createAnswerView(answerWidth, answerHeight, answerLeftMargin, i);
                textView.setText(optionsBean.getValue());
                textView.setTag(optionsBean);
                textView.setOnClickListener(this);
                answerLayout.addView(textView);
            }
        }
    }

    /**
     * Builds one square slot of the given size; only index 0 has no left margin.
     */
    public final TextView createQuestionView(int size, int leftMargin, int index) {
        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        if (index != 0) {
            layoutParams.leftMargin = leftMargin;
        }
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.mipmap.guess_idiom_question_text_bg);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        textView.setTextColor(Color.parseColor("#06774B"));
        return textView;
    }

    /**
     * Builds one option button; as with slots, every view but the first gets the shared left
     * margin.
     */
    public final TextView createAnswerView(int width, int height, int leftMargin, int index) {
        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        if (index != 0) {
            layoutParams.leftMargin = leftMargin;
        }
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setBackground(activity.getDrawable(R.mipmap.guess_idiom_answern_text_bg));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        return textView;
    }

    @Override
    public void onClick(View view) {
        // Every click, back or option, is gated by ClickIntervalUtils; a refused click only shows
        // a toast and changes no state.
        if (ClickIntervalUtils.allowStepCount()) {
            if (view.getId() == R.id.back) {
                if (activity != null) {
                    // The back button opens HomeActivity with a fade transition and then finishes
                    // the host activity.
                    Intent intent = new Intent(activity, HomeActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.anim_fade_in,R.anim.anim_fade_out);
                    activity.finish();
                }
            } else {
                GIOptionsBean answer = (GIOptionsBean) view.getTag();
                // Disabling the tapped option keeps the same character from being placed twice.
                view.setEnabled(false);
                // Slots fill left to right. When every slot is already full, the character is
                // dropped and nothing is submitted again.
                TextView textView = findEmptyAnswer();
                if (textView == null) {
                    return;
                }
                textView.setText(answer.getValue());
                // A submit is sent only when the slot just filled was the last empty one. The draw
                // count is recomputed from the question as it was loaded, not from any local
                // tally.
                if (!hasEmptySlot()) {
                    int dayDraw = TextNumberUtil.parseIntOrDefault(question.getDay_draws_num(), 0);
                    int userDraw = TextNumberUtil.parseIntOrDefault(question.getUser_draws_num(), 0);
                    int leftNum = dayDraw - userDraw;
                    if (leftNum > 0) {
                        // Sends the question id with the id of the option that filled the final
                        // slot.
                        presenter.submitAnswer(question.getId(), answer.getId());
                    } else {
                        ToastUtils.postShortToast("今天答题次数已用完，请明天再来!");
                    }
                }
            }
        } else {
            ToastUtils.postShortToast("您点击太快了，请稍后");
        }
    }

    /**
     * Every lookup goes through rootView, so this must run after inflation in onCreateView.
     */
    public final void initViews() {
        todayNumView = rootView.findViewById(R.id.todayNumTv);
        hintView = rootView.findViewById(R.id.hintTv);
        questionLayout = rootView.findViewById(R.id.questionLLy);
        answerLayout = rootView.findViewById(R.id.answerLLy);
        LinearLayout back = rootView.findViewById(R.id.back);
        refreshLayout = rootView.findViewById(R.id.pull_refresh_layout);
        ScrollView scrollView = rootView.findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener((view, i, i1, i2, i3) -> onScrollChanged(view, i, i1, i2, i3));
        refreshLayout.setOnRefreshListener(()->{
            //下拉刷新
            refreshAll();
        });
        back.setOnClickListener(this);
        if (hideBack) {
            back.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.VISIBLE);
        }
        dotView = rootView.findViewById(R.id.questionDotIv);
        bannerAdView = rootView.findViewById(R.id.bannerAdView);
        foxWallView = rootView.findViewById(R.id.TMAw1);
        foxWallPresenter = new FloatAdPresenter(activity);
        // The float ad is shown in the TMAw1 view with mode argument 1.
        foxWallPresenter.show(foxWallView, 1);

        // The dot fades between 40% and full opacity, 350 ms each way, forever; a full cycle takes
        // 700 ms. onDestroyView stops it.
        blinkAnimation = new AlphaAnimation(0.4f, 1f);
        blinkAnimation.setDuration(350);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        dotView.setAnimation(blinkAnimation);
        blinkAnimation.start();

    }

    public final void pausePresenter() {
        if (presenter != null) {
            presenter.requestQuestion();
        }
    }

    public final void updatePresenterState() {
        if (presenter != null) {
            presenter.onLastCount(lastDraw);
        }
    }

    /**
     * With a null activity, nothing is inflated, rootView stays null and getView returns null.
     */
    public void onCreateView(Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }
        // Inflated with no parent; the host attaches the view returned by getView.
        rootView = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.guess_idiom_view, null);
        initViews();
        pausePresenter();
        updatePresenterState();
        loadAd();
    }

    @Override
    public void OnBannerClick(int position) {
        // Positions are checked against adBeans, which initBanner trimmed to the shown images. For
        // example, with ads A, B and C where B has no URL, position 1 maps to C.
        if (position < 0 || position >= adBeans.size()) {
            return;
        }

        Logger.debug("OnBannerClick", "position = " + position);
        if (activity == null) {
            return;
        }
        GIPageBean.AdBean data = adBeans.get(position);
        String link = data.getLink();
        // Virtual links start a dispatch task by name with an empty extra argument. Any other link
        // opens the web activity with an empty title and task "H5".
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

    public final void initBanner() {
        // Nothing is shown until a view exists and at least one ad has been delivered; the banner
        // stays hidden in those cases.
        if (rootView == null || imageUrls == null || adBeans == null || adBeans.isEmpty()) {
            return;
        }
        banner = (Banner)rootView.findViewById(R.id.banner);
        banner.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated page loads from piling up old images.
        imageUrls.clear();
        // Ads without an image URL are skipped, and adBeans keeps only the shown entries so
        // banner positions match adBeans indexes.
        List<GIPageBean.AdBean> shownBeans = new ArrayList<>();
        for (int i = 0; i < adBeans.size(); i++) {
            GIPageBean.AdBean bean = adBeans.get(i);
            String url = bean.getUrl();
            if(!TextUtils.isEmpty(url)) {
                imageUrls.add(url);
                shownBeans.add(bean);
            }

        }
        // Replacing adBeans with the filtered list is what keeps click positions aligned with the
        // images.
        adBeans = shownBeans;
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imageUrls);
        // Slides advance every 3000 ms; clicks come back to OnBannerClick through this listener.
        banner.setDelayTime(3000);
        banner.setOnBannerListener(this);
        banner.start();
    }

    @Override
    public void onBannerAdLoaded(List<BannerAdInfo> infoList) {
        if (infoList != null && !infoList.isEmpty()) {
            // Only the first ad in the list is shown; a null or empty list hides the ad view.
            bannerAdInfo = infoList.get(0);
            bannerAdView.setVisibility(View.VISIBLE);
            bannerAdView.setBannerAdInfo(bannerAdInfo);
            bannerAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = bannerAdInfo.getUrl();
                    if (bannerAdInfo.getStyle() == 1 ||
                            "app".equals(bannerAdInfo.getAdType()) ||
                            url != null && (url.startsWith("http://") || url.startsWith("https://")) &&
                                    url.endsWith(".apk")) {
                        // An empty URL leaves without downloading and also skips the delayed ad
                        // reload below.
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        new DownloadPresenter(activity).start(url, null);
                    } else {
                        Intent intent = new Intent(activity, X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Url", url);
                        bundle.putString("Title", bannerAdInfo.getTitle());
                        bundle.putString("Task", "H5AD");
                        bundle.putInt("ViewTime", bannerAdInfo.getViewTime());
                        bundle.putBoolean("HasGot", bannerAdInfo.isHasGot());
                        // The web activity receives the ad's view time, claimed flag and this
                        // screen's gold position, and the listener is told the ad's task id.
                        bundle.putInt("position", GoldEvent.POSITION_GUESS_IDIOM);
                        intent.putExtras(bundle);
                        if (activity != null) {
                            activity.startActivity(intent);
                        }
                        if (listener != null) {
                            listener.onAddGold(bannerAdInfo.getTask_id());
                        }
                    }
                    // One second after any tap that gets this far, a fresh ad is requested so the
                    // next one replaces the one just used.
                    MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                        @Override
                        public void run() {
                            loadAd();
                        }
                    }, 1000L);
                }
            });
        } else {
            bannerAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBannerAdError(int retcode, String retmsg) {
        Logger.error(TAG, "errCode = " + retcode + " errMsg = " + retmsg);
        bannerAdView.setVisibility(View.GONE);
    }

    /**
     * Passes this view, which implements BannerAdListener, to PageAdModel along with the saved
     * "sid" value and the fixed argument "3".
     */
    public void loadAd() {
        // 加载广告
        PageAdModel adModel = new PageAdModel(this);
        adModel.loadPageAds(SpUtils.getString("sid", activity), "3");
    }

    /**
     * Stops the blinking dot and closes the float ad. The fields are nulled, so
     * startBannerAutoPlay and stopRefresh still work after this, but initViews would be needed
     * before the dot blinks again.
     */
    public void onDestroyView() {
        if (dotView != null) {
            dotView.clearAnimation();
            dotView = null;
        }
        if (blinkAnimation != null) {
            blinkAnimation.cancel();
            blinkAnimation = null;
        }
        if (foxWallPresenter != null) {
            foxWallPresenter.closeFloat();
        }
    }

    public void onInvisible() {
        visible = false;
        Logger.error(TAG, "onInvisible");
    }

    /**
     * The spinner always stops. Messages containing any of the three listed phrases return without
     * a toast, and any other error shows a toast only while the screen is visible.
     */
    public void onDataError(int errCode, String errMsg) {
        stopRefresh();
        Logger.debug(TAG, errMsg);
        if (!TextUtils.isEmpty(errMsg) &&
                (errMsg.contains("用尽") || errMsg.contains("全部完成")
                        || errMsg.contains("明日再来"))) {
            return;
        }
        if (visible) {
            ToastUtils.postShortToast("获取数据失败，请再试！");
        }
    }

    /**
     * Null-checked because results can arrive before initViews has found the refresh layout.
     */
    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Does nothing until initBanner has found and started the banner.
     */
    public void startBannerAutoPlay() {
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    public void onVisible() {
        visible = true;
        Logger.error(TAG, "onVisible");
    }
}
