/*
 * The static starters pack a task name, a data string and an optional position into an intent.
 * onCreate reads them and passes the task to dispatch, which starts a page or posts an EventBus
 * event. Only the reward video case registers the activity with EventBus. onCreate uses that
 * registration as the sign to stay open; every other task finishes at once. A GoldEvent then
 * finishes the waiting instance, and onDestroy unregisters it. The data extra is only logged.
 */
package com.garrilix.yundong.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garrilix.yundong.Bean.AppUpdateEvent;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.HomeViewPageEvent;
import com.garrilix.yundong.Ui.AboutActivity;
import com.garrilix.yundong.Ui.FloatingBallSettingActivity;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.battery.activity.BatteryChangeActivity;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.lottery.activity.CircleLotteryActivity;
import com.garrilix.yundong.lottery.activity.GuessIdiomActivity;
import com.garrilix.yundong.lottery.activity.GuessSizeActivity;
import com.garrilix.yundong.lottery.activity.LuckyFlopActivity;
import com.garrilix.yundong.lottery.activity.LuckyRedActivity;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.market.activity.TrafficActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Trampoline without a screen: opens the page a virtual task name stands for, then finishes; for a
 * reward video it stays, as the live screen the video plays on, until the video's close grants the gold.
 */
public class DispatchActivity extends Activity {

    public static final String EXTRA_TASK = "task";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_POSITION = "position";

    public static void startDispatch(Context context, String task, String data) {
        Intent intent = new Intent(context, DispatchActivity.class);
        intent.putExtra(EXTRA_TASK, task);
        intent.putExtra(EXTRA_DATA, data);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String task, String data) {
        startDispatch(context, task, data);
    }

    /**
     * The gold string goes into EXTRA_DATA, the same slot as data in startDispatch.
     */
    public static void startDispatchWithPosition(Context context, String task, String gold, int position) {
        Intent intent = new Intent(context, DispatchActivity.class);
        intent.putExtra(EXTRA_TASK, task);
        intent.putExtra(EXTRA_DATA, gold);
        intent.putExtra(EXTRA_POSITION, position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String task = intent.getStringExtra(EXTRA_TASK);
        // Starts without EXTRA_POSITION, such as startDispatch, default to POSITION_HOME.
        int position = intent.getIntExtra(EXTRA_POSITION, GoldEvent.POSITION_HOME);
        Logger.debug("DispatchActivity", "task = " + task + " data = " + intent.getStringExtra(EXTRA_DATA));
        // A null task becomes "" because a switch on a null String throws. "" reaches the default
        // branch and is only logged.
        dispatch(task == null ? "" : task, position);
        // dispatch has already run here, so a registered instance is one waiting for its reward
        // video.
        if (!EventBus.getDefault().isRegistered(this)) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldEvent(GoldEvent event) { // the video closed: the page below shows the gold
        finish();
    }

    @Override
    protected void onDestroy() {
        // Only the reward video instance registered, so only that one unregisters.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public final void dispatch(String task, int position) {
        switch (task) {
            case "index_guideSign"://签到在首页
                startActivity(new Intent(this, HomeActivity.class));
                // startActivity does not create the page at once, so this event reaches only
                // subscribers that are already registered.
                EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_MAIN_PAGE));
                break;
            case "index_guideLottery"://大转盘
                startActivity(new Intent(this, CircleLotteryActivity.class));
                break;
            case "flop":
            case "index_guideFlop"://幸运翻牌
                startActivity(new Intent(this, LuckyFlopActivity.class));
                break;
            case "idionsPuzzle":
            case "index_guideIdionsPuzzle"://猜成语
                startActivity(new Intent(this, GuessIdiomActivity.class));
                break;
            case "betSize"://猜大小
                startActivity(new Intent(this, GuessSizeActivity.class));
                break;
            case "chouhongbao"://抽红包
                startActivity(new Intent(this, LuckyRedActivity.class));
                break;
            case "rewardVideo":
            case "index_video"://激励视频
                // This registration must happen before onCreate's isRegistered check, and it does,
                // because dispatch runs first.
                EventBus.getDefault().register(this);
                RewardVideoPresenter presenter = RewardVideoPresenter.getInstance(this);
                presenter.setTaskInfo(position, "", "");
                // With no gold callback, the activity learns the video has ended only from a
                // GoldEvent.
                presenter.setGoldCallback(null);
                presenter.showRewardVideo(3000, this);
                break;
            case "tencentVideo":
            case "tencentDownload"://广告SDK任务
                // A GoldEvent marked as a success is posted for the SDK task. This instance is not
                // registered, so it does not receive the event and finishes straight away.
                EventBus.getDefault().post(new GoldEvent(true, task, position, ""));
                break;
            case "index_guideRecharge"://充电赚
                startActivity(new Intent(this, BatteryChangeActivity.class));
                break;
            case "xfqSet"://悬浮球设置
                startActivity(new Intent(this, FloatingBallSettingActivity.class));
                break;
            case "trafficMonitor"://流量监控
                startActivity(new Intent(this, TrafficActivity.class));
                break;
            case "about"://关于我们
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case "appUpgrade"://版本更新
                // The update request is posted as an event, and the activity then finishes.
                EventBus.getDefault().post(new AppUpdateEvent(true));
                break;
            default:
                // Unknown tasks open nothing, and the activity finishes.
                Logger.error("DispatchActivity", "unknown task = " + task);
                break;
        }
    }
}
