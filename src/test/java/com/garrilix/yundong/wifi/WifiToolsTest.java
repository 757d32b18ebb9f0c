/*
 * Runs the network and Wi-Fi tool screens under Robolectric with a simulated network. setUp wires
 * a Wi-Fi connection through the connectivity and Wi-Fi shadows, publishes a netstats binder, and
 * clears the per-uid traffic table served by the two inner shadows. Tests build each activity,
 * follow the intents it starts through the start helper, and wait with advance, which moves the
 * main looper's virtual time while giving background threads real time. The traffic tests reach
 * the monitor the way a user does (home screen, settings list, DispatchActivity) after a login
 * against the local test backend, and values the screens persist are checked through Hawk keys.
 */
package com.garrilix.yundong.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.INetworkStatsService;
import android.net.NetworkInfo;
import android.net.NetworkTemplate;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.R;
import com.garrilix.yundong.StartSupport;
import com.garrilix.yundong.Ui.UserSettingActivity;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.garrilix.yundong.market.activity.NetSpeedActivity;
import com.garrilix.yundong.market.activity.SetMobileFlowActivity;
import com.garrilix.yundong.market.activity.SettingActivity;
import com.garrilix.yundong.market.activity.TrafficActivity;
import com.garrilix.yundong.market.activity.TrafficRankActivity;
import com.garrilix.yundong.market.fragment.UsageAccessFragment;
import com.garrilix.yundong.home.view.WifiViewBinder;
import com.garrilix.yundong.testsupport.Backend;
import com.garrilix.yundong.wifi.activity.WifiConnDeviceActivity;
import com.garrilix.yundong.wifi.activity.WifiDetectActivity;
import com.garrilix.yundong.wifi.activity.WifiNetActivity;
import com.garrilix.yundong.wifi.activity.WifiSignalActivity;
import com.orhanobut.hawk.Hawk;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Network and Wi-Fi tools: speed test, security check, signal check, diagnosis, traffic
 * monitor with ranking and settings, data plan. Network state comes from Robolectric's shadows;
 * NetworkStatsManager, which Robolectric doesn't shadow, from the two shadows at the bottom.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WifiToolsTest.ShadowStatsManager.class, WifiToolsTest.ShadowStats.class})
public class WifiToolsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // BYTES is static, so entries from an earlier test would otherwise add to this test's
        // totals.
        ShadowStatsManager.BYTES.clear();
        // Reflection zeroes every public static long field of ClickIntervalUtils without a list of
        // names; defaultClickInterval is left as it is.
        for (Field f : ClickIntervalUtils.class.getFields()) { // as if the user waited between screens (dialog gates)
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == long.class && !f.getName().equals("defaultClickInterval")) {
                f.setLong(null, 0);
            }
        }
        // Robolectric publishes no "netstats" binder; the manager's queries are answered by ShadowStatsManager.
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class,
                (INetworkStatsService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{INetworkStatsService.class},
                        (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder() : null));
        connectWifi(true);
    }

    /** Wi-Fi "TestWiFi", this phone 192.168.1.23, router 192.168.1.1; or no network at all. */
    private void connectWifi(boolean on) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With on false, only the active network is cleared; the Wi-Fi info and DHCP values below
        // are still set, so screens see no network through connectivity alone.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("TestWiFi");
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(info).setMacAddress("aa:bb:cc:00:00:17");
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 23 << 24 | 1 << 16 | 168 << 8 | 192;
        dhcp.gateway = 1 << 24 | 1 << 16 | 168 << 8 | 192;
        shadowOf(wm).setDhcpInfo(dhcp);
    }

    // The traffic monitor's speed button runs a test against the backend stand-in; the result is kept for the monitor.
    @Test
    public void speedTestMeasuresAndStoresResult() {
        // Deleted first, so the later read proves this run stored the value.
        Hawk.delete("KEY_NET_SPEED");
        Activity traffic = Robolectric.buildActivity(TrafficActivity.class).setup().get();
        idle();
        click(traffic, R.id.net_speed_btn);
        NetSpeedActivity speed = (NetSpeedActivity) start(traffic, NetSpeedActivity.class).get();
        assertTrue(Hawk.get("KEY_NET_SPEED_REMAIN", false)); // the one-time data notice was shown
        click(speed, R.id.start_btn);
        // A 30 s real-time limit, because the measurement runs against the backend on background
        // threads while virtual time moves.
        assertTrue(advance(() -> "网络测速完成".equals(speed.tipsView.getText().toString()), 30000));
        assertTrue(speed.dashboardView.speed > 0);
        assertTrue(speed.netDelayView.getText().toString().matches("\\d+ms")); // a measured delay
        String value = Hawk.get("KEY_NET_SPEED", "");
        assertFalse(value.isEmpty());
        // The download text is the stored value followed by its stored unit.
        assertEquals(value + Hawk.get("KEY_NET_SPEED_UNIT", ""), speed.downloadSpeedView.getText().toString());
        assertFalse(speed.uploadSpeedView.getText().toString().matches("--/s|0B/S")); // an upload was measured
        // the full-screen video's close shows the result view
        assertTrue(advance(() -> speed.doneLayout.getVisibility() == View.VISIBLE, 10000));

        // A new monitor instance reads the stored result back, which shows the result was
        // persisted.
        Activity again = Robolectric.buildActivity(TrafficActivity.class).setup().get();
        idle();
        assertEquals(value, ((TextView) again.findViewById(R.id.net_speed_num)).getText().toString());
    }

    // The home feed's Wi-Fi row opens each tool on top of the home task; the speed test needs a network.
    @Test
    public void homeWifiRowOpensTools() throws Exception {
        FrameLayout parent = new FrameLayout(app);
        // Only the view holder's item view is used; no adapter or list is involved.
        View row = new WifiViewBinder().onCreateViewHolder(LayoutInflater.from(app), parent).itemView;
        row.findViewById(R.id.wifi_safe).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WifiDetectActivity.class.getName(), intent.getComponent().getClassName());
        // Exact equality: NEW_TASK and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        row.findViewById(R.id.wifi_signal).performClick();
        assertEquals(WifiSignalActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        connectWifi(false);
        row.findViewById(R.id.wifi_cs).performClick();
        idle();
        // With no active network, no activity is started; the tap only shows a toast.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("请先连接网络，再测速", ShadowToast.getTextOfLatestToast());
    }

    // The security check ends safe; the device scan lists this phone and the router, and the device screen shows them.
    @Test
    public void securityCheckAndDeviceScan() {
        WifiDetectActivity detect = Robolectric.buildActivity(WifiDetectActivity.class).setup().get();
        // The presenter's view fields are read directly to follow the check's progress.
        assertTrue(advance(() -> "WiFi非常安全".equals(detect.presenter.view.statusText.getText().toString()), 20000));
        assertNotNull(findText(detect.presenter.view.recyclerView, "检查是否遭到DNS劫持"));
        // Android 10+ skips the scan after the check (the ARP table is closed there); run the view's scan stage itself.
        detect.presenter.view.startDeviceScan();
        assertTrue(advance(() -> findText(detect.presenter.view.recyclerView, "发现2台设备连接此WiFi") != null, 20000));
        findText(detect.presenter.view.recyclerView, "查看详情").performClick();
        Activity devices = start(detect, WifiConnDeviceActivity.class).get();
        assertEquals("共2台设备连接此WiFi", ((TextView) devices.findViewById(R.id.countTv)).getText().toString());
        assertNotNull(findText(devices.findViewById(R.id.deviceLay), "IP: 192.168.1.23"));
        assertNotNull(findText(devices.findViewById(R.id.deviceLay), "IP: 192.168.1.1"));
    }

    // The signal check runs both stages and reaches its complete state, titled with the SSID.
    @Test
    public void signalCheckCompletes() {
        WifiSignalActivity signal = Robolectric.buildActivity(WifiSignalActivity.class).setup().get();
        assertEquals("TestWiFi", ((TextView) signal.findViewById(R.id.titleTv)).getText().toString());
        assertTrue(advance(() -> signal.presenter.view.completeText.getVisibility() == View.VISIBLE, 30000));
        assertEquals("已完成您的信号检测至100%", signal.presenter.view.signalText.getText().toString());
        assertNotNull(findText(signal.presenter.view.recyclerView, "网络模块"));
    }

    // Without Wi-Fi the security and signal screens show the "not connected" page instead of a check.
    @Test
    public void noWifiShowsNotConnectedPage() throws Exception {
        connectWifi(false);
        Activity detect = Robolectric.buildActivity(WifiDetectActivity.class).setup().get();
        assertNotNull(findText(detect.getWindow().getDecorView(), "您当前未连接WiFi\n无法为您提供安全检测"));
        // A null recyclerView shows the check layout was never inflated.
        assertNull(detect.findViewById(R.id.recyclerView));
    }

    // With a network and the backend up every diagnosis row ends "正常".
    @Test
    public void diagnosisRowsPass() {
        WifiNetActivity net = Robolectric.buildActivity(WifiNetActivity.class).setup().get();
        // finished is the screen's own flag for the end of all diagnosis rows.
        assertTrue(advance(() -> net.finished, 20000));
        assertEquals("网络状况良好", net.statusText.getText().toString());
        for (String title : net.titles) {
            // The title text sits two levels below the row view that holds statusTv.
            View row = (View) findText(net.recyclerView, title).getParent().getParent();
            assertTrue(title, ((TextView) row.findViewById(R.id.statusTv)).getText().toString().contains("正常"));
        }
    }

    // With no network the connection row fails and the header counts it.
    @Test
    public void diagnosisReportsMissingNetwork() throws Exception {
        connectWifi(false);
        WifiNetActivity net = Robolectric.buildActivity(WifiNetActivity.class).setup().get();
        assertTrue(advance(() -> net.finished, 20000));
        assertNotNull(findText(net.recyclerView, "未连接"));
        // Only the connection row fails, so the header counts one problem.
        assertEquals("发现1项网络异常", net.statusText.getText().toString());
    }

    // Today's usage on the monitor, and the rank lists used apps by their mobile + Wi-Fi traffic, most first.
    @Test
    public void trafficRankOrdersAppsByTraffic() {
        // Distinct uids tie each package to its traffic entries below; installApp also records
        // recent usage so the apps count as used.
        installApp("com.example.video", "视频", 10101);
        installApp("com.example.chat", "聊天", 10102);
        installApp("com.example.news", "新闻", 10103);
        // Totals by type: mobile 50 + 5 = 55 MiB and Wi-Fi 100 + 1 = 101 MiB, so today's usage
        // reads 156.0 MB. Per app: news 100, video 50, chat 5 + 1 = 6, hence the order news,
        // video, chat.
        ShadowStatsManager.add(ConnectivityManager.TYPE_MOBILE, 10101, 50L << 20);
        ShadowStatsManager.add(ConnectivityManager.TYPE_MOBILE, 10102, 5L << 20);
        ShadowStatsManager.add(ConnectivityManager.TYPE_WIFI, 10103, 100L << 20);
        ShadowStatsManager.add(ConnectivityManager.TYPE_WIFI, 10102, 1L << 20);
        grantUsageAccess();
        Activity traffic = openTrafficMonitor().get();
        assertEquals("156.0", ((TextView) traffic.findViewById(R.id.today_flow)).getText().toString());
        assertEquals("MB", ((TextView) traffic.findViewById(R.id.today_flow_unit)).getText().toString());

        ClickIntervalUtils.allowNetActivation(); // the usage query then keeps to the local clock
        click(traffic, R.id.today_flow_lay);
        TrafficRankActivity rank = (TrafficRankActivity) start(traffic, TrafficRankActivity.class).get();
        // Opening the rank from today's row is expected to select dateType 1.
        assertEquals(1, rank.dateType);
        // The rank is built asynchronously, so the wait is for all three apps.
        assertTrue(advance(() -> rank.adapter.getItemCount() == 3, 10000));
        RecyclerView list = rank.recyclerView;
        // Child views are read in layout order, which is the rank order.
        assertEquals("新闻", ((TextView) list.getChildAt(0).findViewById(R.id.nameTv)).getText().toString());
        assertEquals("视频", ((TextView) list.getChildAt(1).findViewById(R.id.nameTv)).getText().toString());
        assertEquals("聊天", ((TextView) list.getChildAt(2).findViewById(R.id.nameTv)).getText().toString());
        assertEquals("WiFi 100.0MB", ((TextView) list.getChildAt(0).findViewById(R.id.wifiTv)).getText().toString());
    }

    // The rank opens only once usage access is granted; before that the monitor asks for it.
    @Test
    public void trafficRankNeedsUsageAccess() {
        // Usage access is never granted in this test, so the tap goes to the permission prompt
        // instead of the rank.
        Activity traffic = Robolectric.buildActivity(TrafficActivity.class).setup().get();
        idle();
        click(traffic, R.id.today_flow_lay);
        assertNull(shadowOf(traffic).getNextStartedActivity());
        // The prompt comes from the fragment placed in R.id.content.
        UsageAccessFragment fragment = (UsageAccessFragment) ((FragmentActivity) traffic).getSupportFragmentManager()
                .findFragmentById(R.id.content);
        assertTrue(fragment.permissionDialog.isAdded());
    }

    // Settings: the switches store the floating window's lock (SP_LOC) and transparent background (SP_BG).
    @Test
    public void settingsStoreFloatingWindowOptions() {
        Activity traffic = Robolectric.buildActivity(TrafficActivity.class).setup().get();
        idle();
        click(traffic, R.id.setting);
        SettingActivity setting = (SettingActivity) start(traffic, SettingActivity.class).get();
        // Each click toggles its switch and stores the new value at once; the third click proves
        // an off state is stored as well.
        setting.lockSwitch.performClick();
        setting.bgSwitch.performClick();
        assertTrue(Hawk.get("SP_LOC", false));
        assertTrue(Hawk.get("SP_BG", false));
        setting.bgSwitch.performClick();
        assertFalse(Hawk.get("SP_BG", true));
    }

    // A 10 GB plan with 3 GB used this cycle leaves 70 %, shown back on the traffic monitor.
    @Test
    public void dataPlanShowsOnTrafficMonitor() {
        // 3 GiB of mobile traffic (3 << 30 bytes) used in the cycle.
        ShadowStatsManager.add(ConnectivityManager.TYPE_MOBILE, 10101, 3L << 30);
        ActivityController<TrafficActivity> trafficController = openTrafficMonitor();
        Activity traffic = trafficController.get();
        assertEquals(View.VISIBLE, traffic.findViewById(R.id.mobile_flow_icon).getVisibility());
        click(traffic, R.id.mobile_flow_lay);
        Activity plan = start(traffic, SetMobileFlowActivity.class).get();
        click(plan, R.id.settingFlowTv);
        ShadowDialog.getLatestDialog().findViewById(R.id.openSettingTv).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.flowInputEt)).setText("0");
        input.findViewById(R.id.openSettingTv).performClick();
        // The dialog stays open while the input is refused.
        assertTrue(input.isShowing()); // 0 GB is refused
        ((EditText) input.findViewById(R.id.flowInputEt)).setText(".");
        input.findViewById(R.id.openSettingTv).performClick();
        assertTrue(input.isShowing()); // so is a lone point
        ((EditText) input.findViewById(R.id.flowInputEt)).setText("10");
        input.findViewById(R.id.openSettingTv).performClick();
        // The plan is stored as a float number of GB.
        assertEquals(10f, Hawk.get("KEY_MOBILE_FLOW_COUNT", 0f), 0f);
        // The remaining percent is computed asynchronously: (10 − 3) / 10 = 70.
        assertTrue(advance(() -> Hawk.get("KEY_MOBILE_FLOW_PERCENT", 0) == 70, 10000));
        // the settle-day picker follows the first set-up
        findText(plan.getWindow().getDecorView(), "确定").performClick();
        assertTrue(Hawk.contains("KEY_SETTLE_DATE"));
        click(plan, R.id.back);
        assertTrue(plan.isFinishing());

        // Drives the same monitor instance back through onResume instead of building a new one.
        trafficController.pause().stop();
        // A real sleep, not virtual time.
        sleep(1100); // the monitor refreshes on resume at most once a second
        trafficController.restart().resume();
        idle();
        assertEquals(View.VISIBLE, traffic.findViewById(R.id.mobile_flow_progress_lay).getVisibility());
        assertEquals("70%", ((TextView) traffic.findViewById(R.id.mobile_flow_percent)).getText().toString());
        // The remaining-amount text equals the value the plan screen stored.
        assertEquals(Hawk.get("KEY_MOBILE_FLOW_LAST_COUNT", ""),
                ((TextView) traffic.findViewById(R.id.residue_mobile_flow_count)).getText().toString());
    }

    // ---- helpers

    private void installApp(String pkg, String label, int uid) {
        // nonLocalizedLabel is what the rank shows as the app name; the ColorDrawable only gives
        // each app a distinct icon.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(uid));
        // Usage covers the last minute with 5 minutes in the foreground, so the app is seen as
        // used today.
        long now = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setFirstTimeStamp(now - 60_000).setLastTimeStamp(now)
                .setLastTimeUsed(now).setTotalTimeInForeground(5 * 60_000).build());
    }

    private void grantUsageAccess() {
        // Makes the usage-access settings intent resolve, then allows the usage-stats app-op for
        // this app's own uid.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new android.content.pm.ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** The traffic monitor as a user opens it: Me tab, settings, the 流量监控 row, through the task router. */
    private ActivityController<TrafficActivity> openTrafficMonitor() {
        // Starts from a fresh process with the guide turned off, so the home screen opens straight
        // to its tabs.
        StartSupport.freshProcess();
        Hawk.put("KEY_SHOW_GUIDE", false);
        new AppConfigModel(null).loadConfig(""); // the start path's login
        // The login is finished once a non-empty sid is stored.
        assertTrue(advance(() -> !SpUtils.getString("sid", app).isEmpty(), 10000));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.viewPager.setCurrentItem(4, false);
        // The Me page's view exists only after the pager has created the fragment, hence the wait.
        assertTrue(advance(() -> home.pagerAdapter.getItem(4).getView().findViewById(R.id.my_coin) != null, 10000));
        click(home, R.id.homeMeSetIv);
        Activity settings = start(home, UserSettingActivity.class).get();
        ViewGroup rows = settings.findViewById(R.id.taskLay);
        // Clicks every row whose subtree contains the label; the loop does not stop at the first
        // match.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (findText(rows.getChildAt(i), "流量监控") != null) {
                rows.getChildAt(i).performClick();
            }
        }
        // Settings starts DispatchActivity, which in turn starts TrafficActivity. The controller
        // is returned so tests can drive the monitor's lifecycle.
        return start(start(settings, DispatchActivity.class).get(), TrafficActivity.class);
    }

    // Idles after the click so work posted by the listener runs before the caller looks.
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Launches the activity the given one just started, with the intent it used. */
    private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        // Takes the next intent from the activity's shadow queue and asserts its target. Building
        // the new activity from that intent passes its extras along.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    // Depth-first search for a TextView whose text matches exactly; returns the first match, or
    // null.
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets virtual time run in 100 ms steps while background threads get real time. */
    private static boolean advance(BooleanSupplier cond, long realTimeoutMs) {
        // The condition is checked before every step and once more after the deadline. Each step
        // moves virtual time 100 ms and sleeps 10 ms of real time, so a 10 s limit allows at most
        // about 1000 steps, up to roughly 100 s of virtual time.
        long end = System.currentTimeMillis() + realTimeoutMs;
        while (System.currentTimeMillis() < end) {
            if (cond.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
        return cond.getAsBoolean();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of losing it.
            Thread.currentThread().interrupt();
        }
    }

    /** NetworkStatsManager (no Robolectric shadow): per-uid bytes per network type, whatever the time range. */
    @Implements(NetworkStatsManager.class)
    public static class ShadowStatsManager {
        /**
         * Maps a network type to its list of {uid, bytes} pairs, filled by add and cleared in
         * setUp.
         */
        static final Map<Integer, List<long[]>> BYTES = new HashMap<>();

        static void add(int type, long uid, long bytes) {
            BYTES.computeIfAbsent(type, t -> new ArrayList<>()).add(new long[]{uid, bytes});
        }

        @Implementation
        protected NetworkStats.Bucket querySummaryForDevice(int type, String subscriberId, long start, long end) {
            long sum = 0;
            // Sums every uid of the given type; in the rank test this gives 55 MiB for mobile and
            // 101 MiB for Wi-Fi.
            for (long[] b : BYTES.getOrDefault(type, new ArrayList<>())) sum += b[1];
            // A uid of −1 marks the whole-device total.
            return ShadowStats.bucket(-1, sum);
        }

        @Implementation
        protected NetworkStats querySummary(int type, String subscriberId, long start, long end) {
            // Built through the six-argument constructor that ShadowStats replaces with an empty
            // body, so none of the real construction logic runs.
            NetworkStats stats = Shadow.newInstance(NetworkStats.class, new Class<?>[]{Context.class, NetworkTemplate.class,
                    int.class, long.class, long.class, INetworkStatsService.class}, new Object[]{null, null, 0, start, end, null});
            ((ShadowStats) Shadow.extract(stats)).buckets = new ArrayDeque<>(BYTES.getOrDefault(type, new ArrayList<>()));
            return stats;
        }
    }

    @Implements(NetworkStats.class)
    public static class ShadowStats {
        /**
         * The pending {uid, bytes} pairs; each getNextBucket call takes one from the front.
         */
        Deque<long[]> buckets = new ArrayDeque<>();

        static NetworkStats.Bucket bucket(long uid, long rxBytes) {
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            fill(bucket, uid, rxBytes);
            return bucket;
        }

        static void fill(NetworkStats.Bucket bucket, long uid, long rxBytes) {
            // Written by reflection into the bucket's private fields. Transmitted bytes are always
            // 0, so all traffic counts as received.
            ReflectionHelpers.setField(bucket, "mUid", (int) uid);
            ReflectionHelpers.setField(bucket, "mRxBytes", rxBytes);
            ReflectionHelpers.setField(bucket, "mTxBytes", 0L);
        }

        /**
         * Left empty so creating a NetworkStats needs no context, template or service.
         */
        @Implementation
        protected void __constructor__(Context context, NetworkTemplate template, int flags, long start, long end,
                                       INetworkStatsService service) {
        }

        @Implementation
        protected boolean hasNextBucket() {
            return !buckets.isEmpty();
        }

        @Implementation
        protected boolean getNextBucket(NetworkStats.Bucket bucket) {
            long[] next = buckets.poll();
            // Once the deque is empty, the bucket is left untouched and false ends the caller's
            // loop.
            if (next == null) return false;
            fill(bucket, next[0], next[1]);
            return true;
        }

        /**
         * Nothing to release.
         */
        @Implementation
        protected void close() {
        }
    }
}
