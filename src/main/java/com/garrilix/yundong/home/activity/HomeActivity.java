/*
 * Hosts the home tabs and reacts on the main thread to app-wide EventBus events: page switches,
 * the new-user gift after login, the new-user red packet, update checks, exit and logout. It
 * registers in onCreate and unregisters in onDestroy, so events reach it for its whole life, not
 * only while it is visible. As a FetchGoldListener it also shows the gold that was granted.
 */
package com.garrilix.yundong.home.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.garrilix.yundong.Bean.AppConfigBean;
import com.garrilix.yundong.Bean.AppUpdateEvent;
import com.garrilix.yundong.Bean.ExitAppEvent;
import com.garrilix.yundong.Bean.HomeViewPageEvent;
import com.garrilix.yundong.Bean.LoginEvent;
import com.garrilix.yundong.Bean.LogoutEvent;
import com.garrilix.yundong.Bean.NewUserRedPacketEvent;
import com.garrilix.yundong.Bean.RefreshHomeEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.dialog.fragment.GoldDialogFragment2;
import com.garrilix.yundong.dialog.fragment.NewUserDialogFragment;
import com.garrilix.yundong.dialog.fragment.SignRemindDialog;
import com.garrilix.yundong.dialog.fragment.UserAgreementDialog;
import com.garrilix.yundong.dialog.model.NewUserRedPacketModel;
import com.garrilix.yundong.home.adapter.HomePagerAdapter;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.garrilix.yundong.home.view.tab.AlphaTabsIndicator;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.lottery.presenter.FullScreenVideoPresenter;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.update.presenter.AppUpdatePresenter;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页: five tabs in a ViewPager (流量, 大转盘, 抽红包, 猜成语, 我的) with the bottom tab bar. Plain
 * FragmentActivity, because BaseFragmentActivity finishes on a rightward swipe.
 */
public class HomeActivity extends FragmentActivity implements FetchGoldListener {

    /**
     * Set by the floating window on the splash intent: open home on the 流量 (LL) tab.
     */
    public static final String EXTRA_TO_LL_TAB = "EXTRA_TO_LL_TAB";
    /**
     * Static, so it keeps the value from the last intent across instances. Every readIntent call
     * overwrites it, and a missing extra sets false.
     */
    public static boolean toLLTabEnabled;

    public ViewPager viewPager;
    public AlphaTabsIndicator tabsIndicator;
    public HomePagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        EventBus.getDefault().register(this);
        // 广告单例优先使用首页
        RewardVideoPresenter.getInstance(this);
        FullScreenVideoPresenter.getInstance(this);

        viewPager = findViewById(R.id.viewPager);
        tabsIndicator = findViewById(R.id.alphaIndicator);
        // The adapter also listens for page changes and receives the tab bar, which keeps swipes
        // and tab taps in step.
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pagerAdapter);
        pagerAdapter.setTabsIndicator(tabsIndicator);
        tabsIndicator.setViewPager(viewPager);
        // Must come after setAdapter, so the page jump in readIntent has pages to move to.
        readIntent(getIntent());

        // 首次进入显示用户协议
        if (Hawk.get("KEY_SHOW_GUIDE", true)) {
            // Hawk returns the default true when the key was never written, so a first launch
            // shows the agreement.
            UserAgreementDialog.newInstance().show(getSupportFragmentManager(), "UserAgreementDialog");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent; onNewIntent alone does not
        // replace it.
        setIntent(intent);
        readIntent(intent);
    }

    /**
     * A true extra jumps to the main page without animation. A false one leaves the current page
     * alone, so a plain relaunch does not reset the tab.
     */
    public final void readIntent(Intent intent) {
        toLLTabEnabled = intent.getBooleanExtra(EXTRA_TO_LL_TAB, false);
        if (toLLTabEnabled) {
            viewPager.setCurrentItem(HomeViewPageEvent.HOME_MAIN_PAGE, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeViewPageEvent(HomeViewPageEvent event) {
        viewPager.setCurrentItem(event.getPage(), false);
    }

    /**
     * 同意协议后新用户领取新人红包
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // appConfig is never null, but its user data can be. The gift shows only on a login event
        // for a user with isNew == 1 and a non-null gift.
        AppConfigBean.UserDataBean user = AppConfigModel.appConfig.getUserData();
        if (event.isLogin() && user != null && user.getIsNew() == 1 && user.getGift() != null) {
            NewUserDialogFragment.newInstance().showWithCoin(getSupportFragmentManager(), "NewUserDialogFragment",
                    user.getGift().getFirst_gift_gold());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewUserRedPacketEvent(NewUserRedPacketEvent event) {
        // The sid is read from shared preferences when the event arrives, not when the activity
        // was created.
        new NewUserRedPacketModel(this).requestRedPacket(SpUtils.getString("sid", this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppUpdateEvent(AppUpdateEvent event) {
        if (event.isUpdate()) {
            // Only a true update flag starts a check.
            new AppUpdatePresenter(this).checkUpdate("3");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitAppEvent(ExitAppEvent event) {
        if (event.isExit()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // The event's content is not read; any logout event closes home.
        finish();
    }

    @Override
    public void onFetchGoldSuccess(int gold, String codeNum) {
        // Shows the granted gold, passing POSITION_HOME_OTHER rather than one of this activity's
        // tabs.
        GoldDialogFragment2.newInstance().showWithGold(getSupportFragmentManager(), "GoldDialogFragment2", gold,
                RefreshHomeEvent.POSITION_HOME_OTHER);
    }

    @Override
    public void onFetchGoldFail(String tip) {
        // A failure is only logged and no dialog appears.
        Logger.error("HomeActivity", "onFetchGoldFail " + tip);
    }

    /**
     * 离开前提醒明天签到 (SignRemindDialog, until the user asks for no more reminders).
     */
    @Override
    public void onBackPressed() {
        // Until KEY_NO_SHOW_REMIND_DIALOG is true, back shows the reminder instead of leaving, and
        // the activity is not finished here.
        if (!Hawk.get("KEY_NO_SHOW_REMIND_DIALOG", false)) {
            SignRemindDialog.newInstance().show(getSupportFragmentManager(), "SignRemindDialog");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
