/*
 * Exercises the floating speed ball, PollingService's flow and power pools, the home tab's
 * permission and help prompts, and the charging page against the test Backend. setUp clears the
 * app statics and ClickIntervalUtils timestamps that outlive one test, then loads config until a
 * sid is stored, so each test starts with a newly registered user. Tests either build
 * PollingService directly and move virtual time with idle, or launch a screen through launchHome
 * or launchCharging after registering real service binders. until mixes virtual-time steps with
 * real sleeps, to wait for work done on network threads.
 */
package com.garrilix.yundong.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.AppConfigBean;
import com.garrilix.yundong.Bean.PowerGoldEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.FloatingBallSettingActivity;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.SpHelper;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.battery.activity.BatteryChangeActivity;
import com.garrilix.yundong.battery.service.BatteryInfoService;
import com.garrilix.yundong.dialog.fragment.FloatPermissionDialogFragment;
import com.garrilix.yundong.dialog.fragment.GoldDialogFragment2;
import com.garrilix.yundong.dialog.fragment.HelpNetDialogFragment;
import com.garrilix.yundong.dialog.fragment.RequestPermissionDialogFragment;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.guide.SettingGuideActivity;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.home.ad.HomeSplashActivity;
import com.garrilix.yundong.home.fragment.HomeMainFragment;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.garrilix.yundong.home.service.PollingService;
import com.garrilix.yundong.home.view.HomeFlowAppTaskItemViewBinder;
import com.garrilix.yundong.home.view.HomeSignItemViewBinder;
import com.garrilix.yundong.netspeed.controller.FloatWindowManager;
import com.garrilix.yundong.testsupport.Backend;
import com.orhanobut.hawk.Hawk;
import com.robinhood.ticker.TickerView;
import com.today.step.lib.TodayStepService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The floating network-speed ball and its 3 s driver PollingService, the overlay and usage-access
 * prompts, the traffic help, and charging earn (BatteryChangeActivity hosting BatteryChangeNewView)
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class FloatJobsTest {
    /**
     * The Robolectric application, set in setUp.
     */
    private Application app;
    /**
     * The screen the test launched last. tearDown ends it, so a test that ends it itself sets it
     * back to null.
     */
    private ActivityController<? extends Activity> shown;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
        SpHelper.instance = null;
        AppApplication.sid = null;
        // Zeroed so that no activity from an earlier test counts as started.
        AppApplication.startedActivityCount = 0;
        AppConfigModel.appConfig = new AppConfigBean();
        // Dropping the instance gives each test a new window manager and no ball left from before.
        FloatWindowManager.instance = null;
        FloatWindowManager.visible = false;
        // Zeroes every public static long of ClickIntervalUtils except defaultClickInterval, so
        // timestamps left by other tests don't carry over into the clicks here.
        for (Field f : ClickIntervalUtils.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == long.class && !f.getName().equals("defaultClickInterval")) {
                f.setLong(null, 0);
            }
        }
        Hawk.put("KEY_SHOW_GUIDE", false);
        // Loads config with a null view and an empty argument. Success is only seen through the
        // stored sid, which is awaited on the next line.
        new AppConfigModel(null).loadConfig("");
        assertTrue(until(() -> !SpUtils.getString("sid", app).isEmpty()));
    }

    @After
    public void tearDown() {
        if (shown != null) {
            // The full lifecycle end, so the screen does not outlive the test.
            shown.pause().stop().destroy();
        }
        // Clears EventBus's cached subscriber lookups, which are shared through static state
        // across tests.
        EventBus.clearCaches();
    }

    // ------------------------------------------------------------------ the ball and its driver

    @Test
    public void ballShowsTheSpeedAndCoinsThePollingServiceAccrues() {
        overlay(true);
        FloatWindowManager.visible = true; // window type 1, app in front (AppApplication)
        // The baseline is set before the service exists, so only the 61440 bytes added later count
        // as traffic.
        ShadowTrafficStats.setTotalRxBytes(1_000_000);
        PollingService service = Robolectric.buildService(PollingService.class).create().get();
        service.setFlowData(100, 0.05, 2); // as the home header pushes flow_max_gold, flow_second, flow_kb
        // 61440 bytes is 60 KB; over one 3 s tick that is 20 KB/s.
        ShadowTrafficStats.setTotalRxBytes(1_000_000 + 61440); // 20 KB/s over the 3 s tick
        idle(400);
        View ball = FloatWindowManager.getInstance().smallWindow;
        assertTrue(windows().contains(ball));
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertEquals("20K/s", text(ball, R.id.tvSum));
        assertEquals("40", text(ball, R.id.gold_tv)); // 20 KB x 2 coins
        idle(3000); // an idle tick: flow_second x 3
        assertEquals("0K/s", text(ball, R.id.tvSum));
        // 40 coins from traffic plus 0.05 × 3 = 0.15 from the idle tick gives 40.15, below the cap
        // of 100.
        assertEquals(40.15, Hawk.get("KEY_FLOW_REWARD_GOLD", 0.0), 0.001);
    }

    @Test
    public void windowTypeSettingHidesOrKeepsTheBallInBackground() {
        overlay(true);
        PollingService service = Robolectric.buildService(PollingService.class).create().get();
        service.setFlowData(100, 1, 1);
        ActivityController<FloatingBallSettingActivity> settings = Robolectric.buildActivity(FloatingBallSettingActivity.class).setup();
        settings.get().findViewById(R.id.typeInApp).performClick();
        // The default of 3 in the get only applies when nothing was stored; the tap stored 2.
        assertEquals(2, (int) Hawk.get("KEY_SHOW_NET_FLOW_WINDOW_TYPE", 3));
        idle(400);
        View ball = FloatWindowManager.getInstance().smallWindow;
        assertEquals(View.VISIBLE, ball.getVisibility());
        // Pause and stop put the only activity in the background.
        settings.pause().stop(); // to the background: only "always" keeps it
        idle(3000);
        assertEquals(View.GONE, ball.getVisibility());
        // Brought back to the front before the other option is tapped.
        settings.start().resume();
        settings.get().findViewById(R.id.typeAlways).performClick();
        settings.pause().stop();
        idle(3000);
        assertEquals(View.VISIBLE, ball.getVisibility());
        settings.destroy();
    }

    @Test
    public void noBallWithoutOverlayPermissionButCoinsStillAccrueToTheCap() {
        overlay(false);
        FloatWindowManager.visible = true;
        PollingService service = Robolectric.buildService(PollingService.class).create().get();
        service.setFlowData(5, 1, 1); // 3 coins a tick, cap 5
        // 3400 ms covers two ticks: 3 coins, then 6 capped to 5. Reaching the cap sets the max
        // flag and stops the pool.
        idle(3400);
        assertFalse(FloatWindowManager.getInstance().isShowing());
        assertTrue(service.flowGoldMaxReached);
        assertFalse(service.isStartFlow);
        assertEquals(5.0, Hawk.get("KEY_FLOW_REWARD_GOLD", 0.0), 0.001);
        // with the permission the full pool shows "已集满"
        overlay(true);
        // The pool is already full, so restarting the flow shows the ball with the full-pool text
        // rather than a speed.
        service.setFlowRunning(true);
        idle(400);
        assertEquals("已集满", text(FloatWindowManager.getInstance().smallWindow, R.id.tvSum));
    }

    @Test
    public void trafficWhileThePoolWasStoppedEarnsNothing() {
        ShadowTrafficStats.setTotalRxBytes(1_000_000);
        PollingService service = Robolectric.buildService(PollingService.class).create().get();
        // flow_second is 0, so idle ticks earn nothing and only traffic could.
        service.setFlowData(1000, 0, 2);
        idle(400);
        service.setFlowEnabled(false); // a claim stops the pool
        // 30,000,000 bytes arrive while the pool is stopped.
        ShadowTrafficStats.setTotalRxBytes(31_000_000);
        service.startFlow(); // and starts it again once paid
        idle(400);
        // Both must be zero: startFlow must not pay for the 30,000,000 bytes that arrived during
        // the gap.
        assertEquals(0.0, service.flowRewardGoldCount, 0.001);
        assertEquals(0L, service.flowNetCount);
    }

    @Test
    public void doubleTapSwitchesToTheBigWindowAndTapInBackgroundOpensTheApp() {
        overlay(true);
        FloatWindowManager.visible = true;
        Hawk.put("SP_LOC", true); // tap mode (market SettingActivity)
        PollingService service = Robolectric.buildService(PollingService.class).create().get();
        service.setFlowData(100, 1, 1);
        idle(400);
        FloatWindowManager manager = FloatWindowManager.getInstance();
        View small = manager.smallWindow;
        small.performClick(); // app in background: open it on the traffic tab
        // This helper drains the started-activity queue up to the first HomeSplashActivity intent;
        // any intents before it are dropped.
        Intent open = nextStarted(HomeSplashActivity.class);
        assertTrue(open.getBooleanExtra(HomeActivity.EXTRA_TO_LL_TAB, false));
        // Two ACTION_UP events in a row make the double tap.
        up(small);
        up(small);
        assertNull(manager.smallWindow);
        assertFalse(windows().contains(small));
        assertTrue(windows().contains(manager.bigWindow));
        assertNotNull(manager.bigWindow.findViewById(R.id.tvWlanRx));
    }

    // ------------------------------------------------------------------ prompts and help on the home tab

    @Test
    public void overlayPromptOpensSettingsAndTurnsTheBallOn() {
        overlay(false);
        // Binds the real services and waits until the list's header row is bound.
        HomeMainFragment home = launchHome();
        header(home).findViewById(R.id.openPerIv).performClick();
        FloatPermissionDialogFragment ask = dialog(home, FloatPermissionDialogFragment.class);
        assertEquals("去开启", text(ask.getView(), R.id.btn_ok));
        // A width above zero shows the close button was laid out, not only inflated.
        assertTrue(ask.getView().findViewById(R.id.closeIv).getWidth() > 0);
        ask.getView().findViewById(R.id.btn_ok).performClick();
        // The prompt started settings for a result on the host activity, so the result is
        // delivered back through that activity.
        Intent opened = shadowOf(shown.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened.getAction());
        overlay(true); // the user allows it and comes back
        // The result is delivered for the same intent the prompt started, with RESULT_OK.
        shadowOf(shown.get()).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals(1, (int) Hawk.get("KEY_SHOW_NET_FLOW_WINDOW_TYPE", 3));
        // The ball is added by later looper work, hence the wait.
        assertTrue(until(() -> FloatWindowManager.getInstance().isShowing()));
        assertEquals(View.VISIBLE, FloatWindowManager.getInstance().smallWindow.getVisibility());
    }

    @Test
    public void usagePromptOpensSettingsThenTheGuide() {
        // Registers an activity for ACTION_USAGE_ACCESS_SETTINGS, so resolving that intent finds
        // one. The package and class names only serve as labels.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED for usage stats means the app sees usage access as not granted.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        HomeMainFragment home = launchHome();
        RecyclerView list = home.getView().findViewById(R.id.fragment_root).findViewById(R.id.recycler_view);
        assertTrue(until(() -> {
            // holder() only sees attached rows, so the list is scrolled to its end on every pass
            // until that row is bound.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the app-time row comes last
            return holder(list, HomeFlowAppTaskItemViewBinder.ViewHolder.class) != null;
        }));
        holder(list, HomeFlowAppTaskItemViewBinder.ViewHolder.class).itemView.findViewById(R.id.button).performClick();
        dialog(home, RequestPermissionDialogFragment.class).getView().findViewById(R.id.btn_ok).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(shown.get()).getNextStartedActivityForResult().intent.getAction());
        idle(1100); // the guide goes over the settings screen a second later
        Intent guide = nextStarted(SettingGuideActivity.class);
        assertNotNull(guide);
        // Robolectric only records started intents, so the guide intent is built into a real
        // activity here.
        SettingGuideActivity over = Robolectric.buildActivity(SettingGuideActivity.class, guide).setup().get();
        over.findViewById(R.id.guideRoot).performClick();
        assertTrue(over.isFinishing());
    }

    @Test
    public void helpExplainsHowTrafficEarns() {
        HomeMainFragment home = launchHome();
        header(home).findViewById(R.id.helpTv).performClick();
        HelpNetDialogFragment help = dialog(home, HelpNetDialogFragment.class);
        assertTrue(text(help.getView(), R.id.des_tv_2).contains("上网赚钱"));
        help.getView().findViewById(R.id.closeIv).performClick();
        // The dialog closes through later looper work, hence the wait.
        assertTrue(until(() -> !help.isShowing()));
    }

    // ------------------------------------------------------------------ charging

    @Test
    public void rechargeGuideTaskOpensTheChargingPage() {
        HomeMainFragment home = launchHome();
        // The label is awaited before the tap, because the header's lower-left task slot is filled
        // asynchronously.
        assertTrue(until(() -> "充电赚".equals(text(header(home), R.id.task_name_left_bottom))));
        header(home).findViewById(R.id.task_lay_left_bottom).performClick();
        // DispatchActivity is only recorded as started. The next lines build it with task
        // index_guideRecharge to follow it through.
        assertTrue(until(() -> nextStarted(DispatchActivity.class) != null));
        Intent dispatch = new Intent(app, DispatchActivity.class).putExtra(DispatchActivity.EXTRA_TASK, "index_guideRecharge");
        Robolectric.buildActivity(DispatchActivity.class, dispatch).setup();
        assertNotNull(nextStarted(BatteryChangeActivity.class));
    }

    @Test
    public void chargingFillsThePoolAndTheClaimPaysIt() {
        // Set to charging before the page opens, so the page's first read of the sticky battery
        // state sees charging.
        plug(BatteryManager.BATTERY_STATUS_CHARGING);
        BatteryChangeActivity page = launchCharging();
        View header = chargingHeader(page);
        // The user's coins as the page first shows them.
        int before = Integer.parseInt(text(header, R.id.userGoldTv));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // At 1.5 coins a tick, reaching 100 takes about 67 ticks, roughly 200 s of virtual time.
        idle(200000); // a tick every 3 s at 0.5 coin/s, up to the pool's cap of 100
        String pool = ((TickerView) chargingHeader(page).findViewById(R.id.add_gold_tv)).getText();
        assertEquals("100", pool);
        assertTrue(until(() -> chargingHeader(page).findViewById(R.id.finger_click_guide_iv).isShown())); // a full pool: the tap guide
        View battery = chargingHeader(page).findViewById(R.id.battery_bg_lay);
        assertTrue(battery.getWidth() > 0 && battery.getHeight() > 0);
        battery.performClick(); // reward video, then the claim
        GoldDialogFragment2 paid = dialog(page, GoldDialogFragment2.class);
        // The claim dialog pays exactly what the pool showed.
        assertEquals(pool, paid.gold);
        assertEquals(1, ((TextView) paid.getView().findViewById(R.id.goldTv)).getLineCount()); // the whole "恭喜获得100金币"
        // The tolerance of 1.5 is one tick's worth: 0.5 coin/s × 3 s.
        assertEquals(0.0, Hawk.get("KEY_POWER_REWARD_GOLD", -1.0), 1.5); // a new pool starts (its first tick may be in)
        // Reloads the page; the shown balance must then be the old one plus the pool. For example,
        // 500 plus 100 shows 600.
        page.presenter.showLoading(1);
        assertTrue(until(() -> String.valueOf(before + Integer.parseInt(pool)).equals(text(chargingHeader(page), R.id.userGoldTv))));
    }

    @Test
    public void chargingPageRunsTheBatteryTimeService() {
        launchCharging();
        // next() drains the started-service queue until a BatteryInfoService intent appears.
        assertTrue(next(() -> shadowOf(app).getNextStartedService(), BatteryInfoService.class));
        // Ending the page must stop the service. shown is cleared so tearDown does not end the
        // page twice.
        shown.pause().stop().destroy();
        shown = null;
        assertTrue(next(() -> shadowOf(app).getNextStoppedService(), BatteryInfoService.class));
    }

    @Test
    public void poolStopsWhenUnpluggedAndAtItsCap() {
        // Collects the PowerGoldEvents posted on the default bus while it is registered.
        PowerEvents listener = new PowerEvents();
        EventBus.getDefault().register(listener);
        plug(BatteryManager.BATTERY_STATUS_DISCHARGING);
        PollingService service = Robolectric.buildService(PollingService.class).create().get();
        // A cap of 2 at 0.5 coin/s, so 1.5 coins a tick.
        service.setPowerData(2, 0.5);
        idle(400);
        assertFalse(service.isStartPower); // not plugged in: nothing accrues, polling ends
        assertEquals(0.0, service.powerRewardGoldCount, 0.001);
        plug(BatteryManager.BATTERY_STATUS_CHARGING);
        service.setPowerEnabled(true);
        idle(3400); // 1.5, then capped at 2
        assertEquals(2.0, service.powerRewardGoldCount, 0.001);
        // The last event posted reports a full pool.
        assertTrue(listener.last.isFull());
        assertFalse(service.isStartPower);
        // Unregistered so the listener does not hear events from later tests.
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void chargeClaimsEndForTheDay() {
        BatteryChangeActivity page = launchCharging();
        // Five claims, each of which must add one more GoldDialogFragment2; the sixth is turned
        // away with a toast.
        for (int i = 0; i < 5; i++) {
            page.presenter.showMessage("10");
            // Copied to an effectively final local so the lambda can use it.
            int n = i;
            assertTrue(until(() -> dialogCount(page) == n + 1));
        }
        page.presenter.showMessage("10");
        assertTrue(until(() -> "今日充电奖励已领完，明日再来".equals(ShadowToast.getTextOfLatestToast())));
        page.presenter.showLoading(1); // the pool is closed for today
        // The reload can replace the page's views, so the view and the header are awaited again.
        assertTrue(until(() -> page.presenter.view.getView() != null && chargingHeader(page) != null));
        assertTrue(until(() -> View.VISIBLE == chargingHeader(page).findViewById(R.id.endHintTv).getVisibility()));
    }

    @Test
    public void chargingSignRowShowsTheWeekInOneRowAndSignsToday() {
        BatteryChangeActivity page = launchCharging();
        GridView week = signWeek(page);
        for (int i = 0; i < 7; i++) { // each day beside the others, its 元 figure whole
            View red = week.getChildAt(i).findViewById(R.id.signRedTv);
            // The same top as the first cell means all seven cells sit in one row.
            assertEquals(week.getChildAt(0).getTop(), week.getChildAt(i).getTop());
            assertTrue(week.getChildAt(i).getRight() <= week.getWidth() && red.getWidth() > 0);
            assertEquals(1, ((TextView) red).getLineCount());
        }
        assertEquals("1元", text(week.getChildAt(0), R.id.signRedTv));
        // Clicks day 4's cell; its position and id are both 3.
        week.performItemClick(week.getChildAt(3), 3, 3);
        assertTrue(until(() -> "未到可领取日期！".equals(ShadowToast.getTextOfLatestToast())));
        week.performItemClick(week.getChildAt(0), 0, 0); // today, day 1: the video, then the server pays
        assertEquals("10000", dialog(page, GoldDialogFragment2.class).gold);

        // a user on day 3 of the round: today's cell is the third
        shown.pause().stop().destroy();
        // The first user's sid, kept to tell the new user apart.
        String first = SpUtils.getString("sid", app);
        // After reset, a new config load registers a different user; the wait ends when the stored
        // sid changes.
        Backend.reset();
        new AppConfigModel(null).loadConfig("");
        assertTrue(until(() -> !SpUtils.getString("sid", app).equals(first)));
        // seedRegDay must succeed for this sid. A value of 2 makes today the third cell, at index
        // 2.
        assertTrue(Backend.seedRegDay(SpUtils.getString("sid", app), 2));
        // Both are zeroed, so the time stamps left by the first video don't hold back this one.
        ClickIntervalUtils.activationRewardTime = ClickIntervalUtils.activationRewardTimeB = 0; // the user waited between videos
        page = launchCharging();
        GridView later = signWeek(page);
        later.performItemClick(later.getChildAt(2), 2, 2);
        assertEquals("20000", dialog(page, GoldDialogFragment2.class).gold);
    }

    // ------------------------------------------------------------------ helpers

    public static class PowerEvents {
        /**
         * The last event received, or null before any arrives.
         */
        PowerGoldEvent last;

        /**
         * Public class and method, because EventBus finds subscriber methods by reflection.
         * Without options, Subscribe delivers on the posting thread.
         */
        @Subscribe
        public void on(PowerGoldEvent e) {
            last = e;
        }
    }

    private HomeMainFragment launchHome() {
        // Real binders are registered before setup, so the bindService calls HomeActivity makes
        // during create get them.
        bindRealPollingService();
        bindReal(TodayStepService.class);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shown = home;
        // Page 0 of the pager is expected to be the home fragment; the cast fails if another type
        // sits there.
        HomeMainFragment fragment = (HomeMainFragment) home.get().pagerAdapter.getItem(0);
        assertTrue(until(() -> header(fragment) != null));
        return fragment;
    }

    private BatteryChangeActivity launchCharging() {
        bindRealPollingService();
        ActivityController<BatteryChangeActivity> page = Robolectric.buildActivity(BatteryChangeActivity.class).setup();
        shown = page;
        assertTrue(until(() -> chargingHeader(page.get()) != null));
        return page.get();
    }

    private static View header(HomeMainFragment home) {
        RecyclerView list = home.getView().findViewById(R.id.fragment_root).findViewById(R.id.recycler_view);
        // Null until adapter position 0 has a view holder; the callers' waits treat that as not
        // ready.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(0);
        return h == null ? null : h.itemView;
    }

    private static GridView signWeek(BatteryChangeActivity page) {
        RecyclerView list = page.presenter.view.getView().findViewById(R.id.recycler_view);
        // The sign row is looked up among attached rows, then its grid is awaited until all seven
        // day cells exist.
        assertTrue(until(() -> holder(list, HomeSignItemViewBinder.ViewHolder.class) != null));
        GridView week = holder(list, HomeSignItemViewBinder.ViewHolder.class).itemView.findViewById(R.id.gridView);
        assertTrue(until(() -> week.getChildCount() == 7));
        return week;
    }

    private static View chargingHeader(BatteryChangeActivity page) {
        RecyclerView list = page.presenter.view.getView().findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(0);
        return h == null ? null : h.itemView;
    }

    private void bindRealPollingService() {
        bindReal(PollingService.class);
    }

    private void bindReal(Class<? extends android.app.Service> cls) {
        // Unlike StartSupport.bindable, the service is built without an intent; onBind still
        // receives the intent that is registered.
        android.app.Service service = Robolectric.buildService(cls).create().get();
        Intent intent = new Intent(app, cls);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
    }

    /** The overlay permission as the settings screen leaves it. */
    private void overlay(boolean granted) {
        // Sets both Settings.canDrawOverlays and the SYSTEM_ALERT_WINDOW app op, so either way of
        // checking gives the same answer.
        ShadowSettings.setCanDrawOverlays(granted);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** The sticky battery state BatteryUtils reads. */
    private void plug(int status) {
        // Sent as sticky, so a later registration for ACTION_BATTERY_CHANGED gets this state at
        // once, at level 50 of 100.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private List<View> windows() {
        WindowManager wm = FloatWindowManager.getInstance().windowManager;
        // The views added through the ball manager's WindowManager, as Robolectric's shadow
        // records them.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private static void up(View v) {
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at (1, 1) with equal down and event times and no meta state, sent without a
        // preceding DOWN.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private Intent nextStarted(Class<?> activity) {
        // Consumes every intent up to the match; skipped intents are lost, and null means none
        // matched.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null && activity.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private static boolean next(java.util.function.Supplier<Intent> queue, Class<?> cls) {
        for (Intent i = queue.get(); i != null; i = queue.get()) {
            // An intent without a component throws NullPointerException here.
            if (cls.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static <T> T holder(RecyclerView list, Class<T> type) {
        // Only attached children are searched, so a row that is off screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            if (type.isInstance(h)) {
                return type.cast(h);
            }
        }
        return null;
    }

    private static <T extends Fragment> T dialogOrNull(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            // A fragment counts only when it is added and has a view, so a removed dialog or one
            // not yet created is ignored.
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static <T extends Fragment> T dialog(HomeMainFragment home, Class<T> type) {
        // Waits up to 15 s and fails with the class name, then looks the instance up again to
        // return it.
        assertTrue(type.getSimpleName(), until(() -> dialogOrNull(home.getChildFragmentManager().getFragments(), type) != null));
        return dialogOrNull(home.getChildFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T dialog(FragmentActivity page, Class<T> type) {
        assertTrue(type.getSimpleName(), until(() -> dialogOrNull(page.getSupportFragmentManager().getFragments(), type) != null));
        return dialogOrNull(page.getSupportFragmentManager().getFragments(), type);
    }

    private static int dialogCount(FragmentActivity page) {
        int n = 0;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Counts the GoldDialogFragment2 instances still held by the manager; any that were
            // removed do not count.
            n += f instanceof GoldDialogFragment2 ? 1 : 0;
        }
        return n;
    }

    private static String text(View root, int id) {
        // Null when root or the view is missing; an id that is not a TextView throws
        // ClassCastException.
        View v = root == null ? null : root.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private static void idle(long ms) {
        // Moves only virtual time, with no real sleep, so background threads get no extra time
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper in 100 ms steps of virtual time while real threads (network) go on. */
    private static boolean until(BooleanSupplier cond) {
        // The limit is 15 s of real time for every wait in this class.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Virtual time moves before each check, so even a condition that is already true costs
            // 100 ms of virtual time.
            idle(100);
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
