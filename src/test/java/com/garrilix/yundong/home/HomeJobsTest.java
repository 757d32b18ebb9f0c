/*
 * Drives the home tab's earning flows end to end. Each test launches HomeActivity, takes tab 0's
 * HomeMainFragment, taps header, row or dialog views, and lets the main looper run through
 * `until`. Network replies arrive on real threads. Results are checked against the user's gold as
 * the server reports it, read through the app's own request layer in `serverUser`. `setUp` clears
 * the app's static session state and creates a user before any screen opens, because every request
 * the screens make needs the stored sid. The click-interval gates are zeroed by reflection
 * wherever a test taps twice.
 */
package com.garrilix.yundong.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.AppConfigBean;
import com.garrilix.yundong.Bean.ShowCountDownDialogEvent;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.StartSupport;
import com.garrilix.yundong.Ui.WelcomeActivity;
import com.garrilix.yundong.Ui.X5WebViewActivity;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.SpHelper;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.dialog.fragment.CountDownDialogFragment;
import com.garrilix.yundong.dialog.fragment.GiftDialogFragment;
import com.garrilix.yundong.dialog.fragment.GoldDialogFragment;
import com.garrilix.yundong.dialog.fragment.GoldDialogFragment2;
import com.garrilix.yundong.dialog.fragment.RequestPermissionDialogFragment;
import com.garrilix.yundong.dialog.fragment.SignInDialogFragment;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.home.fragment.HomeMainFragment;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.garrilix.yundong.home.service.PollingService;
import com.garrilix.yundong.home.view.HomeFlowAppTaskItemViewBinder;
import com.garrilix.yundong.home.view.HomeTaskItemViewBinder;
import com.garrilix.yundong.home.view.VideoTaskItemViewBinder;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.lottery.activity.CircleLotteryActivity;
import com.garrilix.yundong.netspeed.controller.NetworkFlowManager;
import com.garrilix.yundong.network.QdRequestManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garrilix.yundong.testsupport.Backend;
import com.orhanobut.hawk.Hawk;
import com.today.step.lib.TodayStepService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The earning jobs of home tab 0 (HomeMainFragment in HomeActivity) against the backend stand-in:
 * the header (steps, traffic coins, sign-in, red packets, guide tasks), the app-time and video rows,
 * the gold dialogs with their reward videos (the ad stand-in reports reward, then close), and the
 * task feed under the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class HomeJobsTest {
    /**
     * Set in `setUp` and used by every helper. `home` stays null until a test calls `launch`,
     * which `tearDown` relies on.
     */
    private Application app;
    private ActivityController<HomeActivity> home;
    private HomeMainFragment fragment;
    /**
     * `sensors` and `stepCounter` are shared with `step`, which sends readings to whatever
     * listeners the app registered on this manager for this sensor.
     */
    private SensorManager sensors;
    private Sensor stepCounter;

    @Before
    public void setUp() throws Exception {
        // The backend is started and then reset for each test, so gold values compared within a
        // test are read from data set up for that test alone.
        Backend.start();
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
        // These statics live in the JVM, not in the activity, so they would carry a previous
        // test's session into this one unless they are cleared here.
        SpHelper.instance = null;
        AppApplication.sid = null;
        AppApplication.startedActivityCount = 0; // no activity of an earlier test class is still started
        AppConfigModel.appConfig = new AppConfigBean();
        // A fresh test would otherwise inherit the last tap times of an earlier test and could
        // have its first tap swallowed.
        waitedBetweenTaps();
        Hawk.put("KEY_SHOW_GUIDE", false);
        // a user, as the welcome screen gets one
        new AppConfigModel(null).loadConfig("");
        assertTrue(until(() -> !SpUtils.getString("sid", app).isEmpty()));
        // the device: a step counter, and the services bound for real
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Without a registered step counter, the app finds no sensor to listen to, and `step`
        // would reach no listener.
        stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(stepCounter);
        // Both services are created now and their binders registered, so `bindService` calls from
        // the screens connect to live instances.
        bindReal(PollingService.class);
        bindReal(TodayStepService.class);
    }

    @After
    public void tearDown() {
        // A test swaps in its own `statsManager` on this singleton. Dropping the instance keeps
        // that manager out of later tests.
        NetworkFlowManager.instance = null;
        // Tests that never call `launch` leave `home` null.
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void stepsCountedThenExchangedForGold() throws Exception {
        // With index 0 the header shows `stepCountTv`. The traffic test sets 1 and reads
        // `flow_count` instead.
        Hawk.put("KEY_HOME_SWITCH_INDEX", 0);
        launch();
        // The counter reports steps since boot. The test expects the first reading to act as the
        // day's starting point: 1600 − 1000 = 600.
        step(1000);
        step(1600);
        assertTrue(until(() -> "600".equals(text(header(), R.id.stepCountTv))));
        int before = serverGold();
        header().findViewById(R.id.clickGetGoldTv).performClick();
        // Since the dialog only proves what the app showed, the next line checks the server
        // balance separately.
        assertEquals("60", dialog(GoldDialogFragment2.class).gold); // 600 steps, 10 a coin
        assertGold(before + 60);
        // 2600 − 1000 = 1600 today. Of these, 600 were exchanged already, so 1000 remain, which is
        // 100 coins and a total gain of 160.
        step(2600); // 1600 today: only the 1000 not yet exchanged pay
        assertTrue(until(() -> "1600".equals(text(header(), R.id.stepCountTv))));
        // The second tap comes right after the first, so the click gates are reopened first.
        waitedBetweenTaps();
        header().findViewById(R.id.clickGetGoldTv).performClick();
        assertGold(before + 160);
    }

    @Test
    public void stepNotificationOpensTheAppFromBackground() throws Exception {
        launch();
        step(1000);
        step(1600);
        // Only one notification is expected, the one from the step service bound with
        // `enableNotification`.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("今日步数 600", shadowOf(shown).getContentText().toString());
        // The activity is pushed to the background before the intent is sent, matching a tap on
        // the notification from outside the app.
        home.pause().stop();
        shown.contentIntent.send();
        assertTrue(until(() -> started(WelcomeActivity.class)));
        // Returning to resumed lets `tearDown`'s pause, stop and destroy run from the state that
        // sequence starts from.
        home.start().resume();
    }

    @Test
    public void trafficCoinsClaimedAfterVideo() {
        Hawk.put("KEY_HOME_SWITCH_INDEX", 1);
        Hawk.put("KEY_FLOW_REWARD_GOLD", 500.0); // a full pool, accrued by the polling service before
        launch();
        assertTrue(until(() -> "500".equals(text(header(), R.id.flow_count))));
        assertTrue(until(() -> header().findViewById(R.id.finger_click_guide_iv).isShown())); // full: the tap guide
        int before = serverGold();
        header().findViewById(R.id.clickGetGoldTv).performClick();
        assertEquals("500", dialog(GoldDialogFragment2.class).gold);
        assertEquals(0.0, Hawk.get("KEY_FLOW_REWARD_GOLD", -1.0), 0.9);
        assertGold(before + 500);
    }

    @Test
    @Config(shadows = DeviceTraffic.class)
    public void pageLoadReportsTodaysMobileAndWifiTraffic() throws Exception {
        // the device's traffic counters (Robolectric publishes no netstats service)
        NetworkFlowManager.getInstance().statsManager = ReflectionHelpers.callConstructor(NetworkStatsManager.class,
                ClassParameter.from(Context.class, app), ClassParameter.from(Class.forName("android.net.INetworkStatsService"), null));
        launch();
        // 5 000 000 mobile + 20 000 000 Wi-Fi bytes = 25 000 000, the sum the app is expected to
        // send.
        assertTrue(until(() -> serverUser().get("flowNetCount").getAsLong() == 25_000_000L));
    }

    /** The device's traffic counters: 5 MB mobile and 20 MB Wi-Fi today. */
    @Implements(NetworkStatsManager.class)
    public static class DeviceTraffic {
        @Implementation
        protected NetworkStats.Bucket querySummaryForDevice(int type, String subscriberId, long start, long end) {
            return bucket(5_000_000L);
        }

        @Implementation
        protected NetworkStats.Bucket querySummaryForUser(int type, String subscriberId, long start, long end) {
            return bucket(20_000_000L);
        }

        /**
         * Only received bytes are set; every other counter of the bucket keeps its default of
         * zero. The field is set by reflection because the bucket has no public setter for it.
         */
        private static NetworkStats.Bucket bucket(long rxBytes) {
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            ReflectionHelpers.setField(bucket, "mRxBytes", rxBytes);
            return bucket;
        }
    }

    @Test
    public void signInToday() {
        launch();
        int before = serverGold();
        header().findViewById(R.id.signInIv).performClick();
        SignInDialogFragment sign = dialog(SignInDialogFragment.class);
        GridView days = sign.getView().findViewById(R.id.signInGv);
        // The grid fills asynchronously, so the wait is for all seven day cells to be bound.
        assertTrue(until(() -> days.getChildCount() == 7));
        assertEquals("1元", text(days.getChildAt(0), R.id.signRedTv)); // 10000 gold at 10000 a yuan
        sign.getView().findViewById(R.id.signInTv).performClick();
        GoldDialogFragment2 paid = dialog(GoldDialogFragment2.class);
        assertEquals("10000", paid.gold); // day 1 of the row
        assertEquals("恭喜获得1元", text(paid.getView(), R.id.goldTv)); // in yuan at the Me page's rate
        // After signing, the same button must show the come-back-tomorrow text and be disabled, so
        // today cannot be claimed twice.
        TextView button = sign.getView().findViewById(R.id.signInTv);
        assertEquals("明日再来", button.getText().toString());
        assertFalse(button.isEnabled());
        assertGold(before + 10000);
        // Reloads the header data. The sign-in icon is then expected to leave the header, since
        // today is signed.
        fragment.refreshHomeData(2);
        assertTrue(until(() -> header().findViewById(R.id.signInIv).getVisibility() == View.GONE));
    }

    @Test
    public void firstUsageAccessRewardsTheAppTimeRow() {
        // a device with the usage-access settings screen
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Access starts refused, so the row's button asks for it instead of paying at once.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        launch();
        int before = serverGold();
        HomeFlowAppTaskItemViewBinder.ViewHolder row = holder(flowList(), HomeFlowAppTaskItemViewBinder.ViewHolder.class);
        row.itemView.findViewById(R.id.button).performClick();
        RequestPermissionDialogFragment ask = dialog(RequestPermissionDialogFragment.class);
        ask.getView().findViewById(R.id.btn_ok).performClick();
        // The app opens settings for a result, so the intent is taken from the for-result queue.
        Intent opened = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, opened.getAction());
        // the user allows it and comes back
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Delivering the result with the intent the app opened routes it back to the app's result
        // handling. Access is granted by then, so the 200-gold reward is expected.
        shadowOf(home.get()).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals("200", dialog(GoldDialogFragment2.class).gold);
        assertGold(before + 200);
    }

    @Test
    public void timedRedPacketThenDoubledByVideo() {
        launch();
        int before = serverGold();
        header().findViewById(R.id.count_down_lay).performClick();
        GoldDialogFragment claim = dialog(GoldDialogFragment.class);
        // The dialog fills in after its request answers, so the test waits until the root is
        // visible before reading the amount.
        assertTrue(until(() -> claim.rootView.getVisibility() == View.VISIBLE));
        // The first claim pays what the dialog shows. Doubling by video must then show and pay
        // twice that, so the total gain is 2 × got.
        int got = gold(claim);
        assertGold(before + got);
        claim.rootView.findViewById(R.id.doubleBtnIv).performClick();
        assertTrue(until(() -> claim.rootView.findViewById(R.id.doubleBtnIv).getVisibility() == View.GONE));
        assertEquals(2 * got, gold(claim));
        assertGold(before + 2 * got);
        claim.rootView.findViewById(R.id.get_btn).performClick();
        // cooling down now: the header counts down and a tap only says so
        assertTrue(until(() -> header().findViewById(R.id.count_down_view).getVisibility() == View.VISIBLE));
        // Without clearing this gate the second tap would be ignored as too quick, and the
        // cool-down toast would never appear.
        resetThrottle("lastActionTimeQ");
        header().findViewById(R.id.count_down_lay).performClick();
        assertTrue(until(() -> "倒计时红包冷却中，请稍后再来".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void timedRedPacketTooEarlyGrantsNothing() {
        launch();
        header().findViewById(R.id.count_down_lay).performClick();
        GoldDialogFragment first = dialog(GoldDialogFragment.class);
        assertTrue(until(() -> first.rootView.getVisibility() == View.VISIBLE));
        first.rootView.findViewById(R.id.get_btn).performClick();
        // The server balance must equal exactly the shown amount, so this test expects a new
        // user's balance to consist of this grant alone.
        int before = gold(first);
        assertGold(before);
        // Clearing the dialog gate means that if no dialog appears after the event, the refusal
        // came from the server and not from the app's own timer.
        resetThrottle("showDialogTime");
        // a header task slot of the same type asks again inside the cool-down: 301
        EventBus.getDefault().post(new GoldEvent(true, "limitSignVideo", GoldEvent.POSITION_HOME, ""));
        // Waits out a possible dialog. The balance check that follows shows that nothing was paid.
        assertTrue(until(() -> dialogOrNull(GoldDialogFragment.class) == null));
        assertGold(before);
    }

    @Test
    public void coolDownDialogLeadsToTheGiftDialog() {
        launch();
        EventBus.getDefault().post(new ShowCountDownDialogEvent(true, 30000, "limitSqhb"));
        CountDownDialogFragment wait = dialog(CountDownDialogFragment.class);
        assertEquals("手气红包冷却中", text(wait.getView(), R.id.titleTv));
        wait.getView().findViewById(R.id.videoBtn).performClick();
        GiftDialogFragment gift = dialog(GiftDialogFragment.class);
        // The close button appears only after a while, so it is waited for before being tapped.
        assertTrue(until(() -> gift.getView().findViewById(R.id.dialog_close).getVisibility() == View.VISIBLE));
        gift.getView().findViewById(R.id.dialog_close).performClick();
        // Once closed, the gift dialog reports its view as no longer ready.
        assertTrue(until(() -> !gift.isViewReady()));
    }

    @Test
    public void headerGuideTaskPaysAndOpensItsGame() throws Exception {
        launch();
        // Guide tasks fill the header from the server, so the slot must be visible before its name
        // is read.
        assertTrue(until(() -> header().findViewById(R.id.task_lay_left_top).getVisibility() == View.VISIBLE));
        assertEquals("大转盘", text(header(), R.id.task_name_left_top));
        int before = serverGold();
        header().findViewById(R.id.task_lay_left_top).performClick();
        assertTrue(until(() -> started(CircleLotteryActivity.class)));
        // 50 gold for the guide task.
        assertGold(before + 50);
        fragment.refreshHomeData(2); // a claimed guide task leaves the header
        // The pattern matches an empty name or the lottery's name, so the wait ends only once the
        // slot holds some other task.
        assertTrue(until(() -> !text(header(), R.id.task_name_left_top).matches("|大转盘")));
        assertEquals("惊喜福利", text(header(), R.id.task_name_left_bottom)); // the gift pop-up moved up
        // Two taps in a row again need the gates reopened.
        waitedBetweenTaps();
        header().findViewById(R.id.task_lay_left_bottom).performClick();
        dialog(GiftDialogFragment.class);
    }

    @Test
    public void dailyVideoTaskCountsAWatchedVideo() {
        launch();
        VideoTaskItemViewBinder.ViewHolder row = holder(flowList(), VideoTaskItemViewBinder.ViewHolder.class);
        // Done count over the daily limit. One watched video must move it to 1/5 and pay 30.
        assertEquals("0/5", text(row.itemView, R.id.desTv));
        int before = serverGold();
        row.itemView.performClick();
        assertTrue(until(() -> "1/5".equals(text(holder(flowList(), VideoTaskItemViewBinder.ViewHolder.class).itemView, R.id.desTv))));
        assertGold(before + 30);
    }

    @Test
    public void taskFeedRowPaysAfterItsPageWasViewed() {
        // An empty sid makes the feed obtain its user from the config, as the existing comment
        // says, which this test covers.
        SpHelper.getInstance(app).putString("sid", ""); // the feed first gets the user from the config
        launch();
        // The task feed is a separate list inside `task_feed_root`, not the header list in
        // `fragment_root` that `flowList` returns.
        RecyclerView feed = fragment.getView().findViewById(R.id.task_feed_root).findViewById(R.id.recycler_view);
        assertTrue(until(() -> holderOrNull(feed, HomeTaskItemViewBinder.ViewHolder.class) != null));
        HomeTaskItemViewBinder.ViewHolder row = holder(feed, HomeTaskItemViewBinder.ViewHolder.class);
        assertEquals("试玩小游戏60秒", text(row.itemView, R.id.title));
        int before = serverGold();
        row.itemView.performClick();
        // The row's tap opens the web page. Building that activity from the same intent runs the
        // page the way the app would.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<X5WebViewActivity> web = Robolectric.buildActivity(X5WebViewActivity.class, page).setup();
        // 61 s of virtual time passes the 60 s of play the row's title asks for, which raises the
        // 500-gold dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("500", dialog(GoldDialogFragment2.class).gold);
        web.pause().stop().destroy();
        assertGold(before + 500);
    }

    @Test
    public void videoTaskRowPlaysOnTheRouterAndItsClosePays() {
        // The presenter is given an activity that finishes right away, so the video has to play on
        // the trampoline activity the row starts.
        Activity welcome = Robolectric.buildActivity(Activity.class).setup().get();
        ReflectionHelpers.setStaticField(RewardVideoPresenter.class, "instance", new RewardVideoPresenter(welcome));
        welcome.finish(); // the welcome screen made the video presenter, then left
        launch();
        RecyclerView feed = fragment.getView().findViewById(R.id.task_feed_root).findViewById(R.id.recycler_view);
        assertTrue(until(() -> holderOrNull(feed, HomeTaskItemViewBinder.ViewHolder.class) != null));
        View row = null;
        // Walks the feed until a row with the video title is bound. The loop ends on the first
        // match, or with `row` null after the last position.
        for (int p = 0; row == null && p < feed.getAdapter().getItemCount(); p++) {
            HomeTaskItemViewBinder.ViewHolder h = holderOrNull(feed, HomeTaskItemViewBinder.ViewHolder.class, p);
            row = h != null && "看视频赚金币".equals(text(h.itemView, R.id.title)) ? h.itemView : null;
        }
        int before = serverGold();
        // Read before the tap so the check afterwards can count exactly the two reports this play
        // adds.
        int events = StartSupport.adEvents(SpUtils.getString("sid", app));
        resetThrottle("rewardVideoTime"); // the cached video is stale: it loads again on the trampoline
        row.performClick();
        Intent route = shadowOf(app).getNextStartedActivity();
        // Setting up the routed activity plays the video. Its reward and close lead to the gold
        // dialog on the home fragment, and the trampoline then finishes itself.
        ActivityController<DispatchActivity> trampoline = Robolectric.buildActivity(DispatchActivity.class, route).setup();
        GoldDialogFragment paid = dialog(GoldDialogFragment.class); // after the video's close
        assertTrue(until(() -> paid.rootView.getVisibility() == View.VISIBLE));
        assertTrue(trampoline.get().isFinishing());
        assertGold(before + gold(paid));
        assertEquals(events + 2, StartSupport.adEvents(SpUtils.getString("sid", app), events + 2)); // the show's report, then this count's own
        // Draining the looper and then checking it is idle shows that the play left no message
        // that keeps re-posting itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    // ------------------------------------------------------------------ helpers

    private void launch() {
        // `setup()` runs create, start, resume and visible. Page 0 of the pager adapter is the
        // fragment that every header helper reads.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        fragment = (HomeMainFragment) home.get().pagerAdapter.getItem(0);
        assertTrue(until(() -> header() != null));
    }

    /** Binding reaches the real service, as on a device (the app asks the step service for its notification). */
    private boolean started(Class<?> activity) {
        // Consumes started intents in order until one targets the given class. Intents taken
        // before the match are gone for later calls, and false means the queue ran out.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null && activity.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private <S extends Service> void bindReal(Class<S> cls) {
        // The service is created for real and its `onBind` binder is registered, so the app's bind
        // calls reach this instance.
        S service = Robolectric.buildService(cls).create().get();
        Intent intent = new Intent(app, cls).putExtra("enableNotification", true);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
    }

    private void step(float sinceBoot) {
        // Each call sends one cumulative reading; the app works out the day's steps from the
        // change between readings.
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(stepCounter).setValues(new float[]{sinceBoot}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
    }

    private RecyclerView flowList() {
        return fragment.getView().findViewById(R.id.fragment_root).findViewById(R.id.recycler_view);
    }

    private View header() {
        RecyclerView list = flowList();
        // Row 0 is the header. If the list scrolled it away, it is scrolled back and laid out in
        // 20 ms of virtual time.
        if (list.findViewHolderForAdapterPosition(0) == null && list.getAdapter().getItemCount() > 0) {
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(0);
        // Null when the list has no rows yet, which is what `launch` waits past.
        return h == null ? null : h.itemView;
    }


    private static int gold(GoldDialogFragment d) {
        // All non-digits are stripped, so a text such as "+120" gives 120. The amount must fit an
        // int.
        return Integer.parseInt(((TextView) d.rootView.findViewById(R.id.goldTv)).getText().toString().replaceAll("\\D", ""));
    }

    /** The user's row as the server answers the home page now (through the app's network layer). */
    private JsonObject serverUser() {
        // One-element array, because the callback cannot assign a local variable.
        JsonObject[] user = {null};
        new QdRequestManager().requestTaskList(SpUtils.getString("sid", app), "1", new QdRequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object result, int status, String msg) {
                // The reply is turned into a JSON tree. The user's values are the `data` object of
                // the first entry in `list`.
                JsonObject row = new Gson().toJsonTree(result).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
                user[0] = row.getAsJsonObject("data");
            }

            @Override
            public void onFailure(boolean responseStatus, int status, String msg) {
            }
        });
        // On failure `user[0]` stays null, so the wait fails after its 15 s.
        assertTrue(until(() -> user[0] != null));
        return user[0];
    }

    private int serverGold() {
        return serverUser().get("gold").getAsInt();
    }

    /** The server's balance. */
    private void assertGold(int expected) {
        // The wait's result is ignored on purpose. The assertion after it reports the actual
        // balance when the wait timed out.
        until(() -> serverGold() == expected);
        assertEquals(expected, serverGold());
    }

    private static String text(View root, int id) {
        // Returns null for a missing root or view. A found view must be a TextView, or the cast
        // throws.
        View v = root == null ? null : root.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** The first row bound by the given holder type, scrolling the list down to it. */
    private <T> T holderOrNull(RecyclerView list, Class<T> type) {
        return holderOrNull(list, type, 0);
    }

    private <T> T holderOrNull(RecyclerView list, Class<T> type, int from) {
        // Positions from `from` are tried in order. Any not laid out is scrolled to and given 20
        // ms, so rows below the screen can be found.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int p = from; p < count; p++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(p);
            if (h == null) {
                list.scrollToPosition(p);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                h = list.findViewHolderForAdapterPosition(p);
            }
            if (type.isInstance(h)) {
                return type.cast(h);
            }
        }
        return null;
    }

    private <T> T holder(RecyclerView list, Class<T> type) {
        // Polls until a holder of the type is bound, then looks it up again for the caller.
        assertTrue(until(() -> holderOrNull(list, type) != null));
        return holderOrNull(list, type);
    }

    private <T extends Fragment> T dialogOrNull(Class<T> type) {
        // Only the fragment's child manager is searched. A dialog counts once it is added and has
        // a view, so a dismissed one is skipped.
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private <T extends Fragment> T dialog(Class<T> type) {
        // The class name is the failure message, so a timeout names the dialog that never came.
        assertTrue(type.getSimpleName(), until(() -> dialogOrNull(type) != null));
        return dialogOrNull(type);
    }

    /** As if the user waited between taps: every time gate of the app open. */
    private static void waitedBetweenTaps() throws IllegalAccessException {
        // Only public static long fields are reset to 0, that is, every last-action time.
        // `defaultClickInterval`, the interval itself, keeps its value.
        for (Field f : ClickIntervalUtils.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == long.class && !f.getName().equals("defaultClickInterval")) {
                f.setLong(null, 0);
            }
        }
    }

    private static void resetThrottle(String name) {
        // A public field of that name must exist, or the test fails with AssertionError.
        try {
            ClickIntervalUtils.class.getField(name).setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper in 100 ms steps of virtual time while real threads (network) go on. */
    private static boolean until(BooleanSupplier cond) {
        // The 15 s deadline is real time. Each round runs 100 ms of virtual main-looper time,
        // tests the condition, then sleeps 20 ms so network threads can deliver.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }
}
