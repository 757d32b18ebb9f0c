/*
 * Each test resets the test Backend and process-wide state, logs in through QdRequestManager to
 * get a uid, and keeps that uid as the session sid. It then opens a bare Activity to give the
 * presenters a context. Each test drives one infrastructure path and checks what it leaves behind:
 * a pending JobScheduler job, account and sync registrations, the intent a push click starts,
 * analytics log lines, ad-event counts held by the backend, downloaded files and install intents,
 * and the base URL and session after the host switch. Presenter singletons, preferences and static
 * config are shared between tests, so setUp clears them and tearDown unregisters from EventBus and
 * destroys every launched screen. Asynchronous results are polled with waitFor while background
 * threads keep running.
 */
package com.garrilix.yundong.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.FileProvider;

import com.garrilix.keep.account.SyncService;
import com.garrilix.keep.service.JlJobService;
import com.garrilix.yundong.Bean.AppConfigBean;
import com.garrilix.yundong.Bean.CloseFullScreenVideoEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.StartSupport;
import com.garrilix.yundong.Ui.WelcomeActivity;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.SpHelper;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.consdef.ApiConfig;
import com.garrilix.yundong.dialog.presenter.DownloadPresenter;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.garrilix.yundong.listener.DownloadListener;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.lottery.activity.GuessSizeActivity;
import com.garrilix.yundong.lottery.presenter.FloatAdPresenter;
import com.garrilix.yundong.lottery.presenter.FullScreenVideoPresenter;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.network.ApiClient;
import com.garrilix.yundong.network.QdRequestManager;
import com.garrilix.yundong.network.RequestParams;
import com.garrilix.yundong.pushUI.MipushTestActivity;
import com.garrilix.yundong.test.AppTestControlActivity;
import com.garrilix.yundong.testsupport.Backend;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.mediamain.android.view.FoxWallView;
import com.orhanobut.hawk.Hawk;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The keep-alive job and sync account, push click, analytics, ad engines and their
 * reports, APK download and install, the host switch and the device identity in requests, against
 * the backend stand-in. Virtual time stays under 3 s per test, so the app's delayed SDK start-up never runs.
 */
@RunWith(RobolectricTestRunner.class)
public class InfraJobsTest {
    /**
     * Namespace for the android: attributes read from the sync-adapter and authenticator XML
     * metadata; without it getAttributeValue would look for unprefixed attributes.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * The application Robolectric created, whose onCreate already ran; the tests read its
     * scheduler, accounts, package manager and preferences through it.
     */
    private Application app;
    private Activity activity;
    /**
     * The uid returned by the implicit login in setUp; ad-event counts and the red-packet request
     * are keyed by it.
     */
    private String sid;
    /**
     * Raised by onEvent for every CloseFullScreenVideoEvent while this test object is registered;
     * only the full-screen video test registers.
     */
    private int closedVideos;
    /**
     * Every controller that launch builds, kept so tearDown can take each screen through pause,
     * stop and destroy.
     */
    private final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

    /**
     * The order matters: the backend must be up and reset before login() below sends its request,
     * and the singletons and static gates must be cleared before any presenter or screen is built.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        StartSupport.freshProcess();
        app = RuntimeEnvironment.getApplication();
        // Only the review-mode test sets this to true; resetting it here and in tearDown keeps
        // every other test on the path that plays an ad.
        AppApplication.ready = false;
        // Nulling the static instance field means the next getInstance call cannot return a
        // presenter left over from an earlier test, with that test's activity and callbacks.
        freshSingleton(RewardVideoPresenter.class);
        freshSingleton(FullScreenVideoPresenter.class);
        Field roots = FileProvider.class.getDeclaredField("sCache"); // nor the file-provider roots an earlier one cached
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        for (Field f : ClickIntervalUtils.class.getFields()) { // as if the user waited between taps
            // Only static long fields whose names lack "Interval" are zeroed; the interval lengths
            // stay. Once a stored time is 0, the current wall-clock time minus it is far larger
            // than any interval, so the next tap passes.
            if (f.getType() == long.class && Modifier.isStatic(f.getModifiers()) && !f.getName().contains("Interval")) {
                f.setLong(null, 0);
            }
        }
        // The config is also stored in AppConfigModel.appConfig, because presenters read switches
        // such as ta_sdk_switch from that static field, which the float-ad test changes directly.
        AppConfigBean config = login();
        AppConfigModel.appConfig = config;
        sid = config.getUserData().getUid();
        SpHelper.getInstance(app).putString("sid", sid);
        // A plain Activity is enough as the context and host for presenters and views; it is
        // recorded in launched like every other screen.
        activity = launch(Activity.class);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppApplication.ready = false;
        for (ActivityController<? extends Activity> screen : launched) { // the app counts its started screens
            // Each screen goes through the same order the system uses, so that onPause and onStop
            // callbacks run before destruction.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void keepAliveJobIsScheduledAtStartAndReschedulesItselfWhenRun() {
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // The job is looked up by its id, 8, which is the same id the assertion after onStartJob
        // uses.
        JobInfo job = scheduler.getPendingJob(8); // AppApplication.onCreate scheduled it
        assertEquals(JlJobService.class.getName(), job.getService().getClassName());
        assertEquals(30_000, job.getMinLatencyMillis());
        assertTrue(job.isPersisted() && job.isRequireCharging());

        // Cancelling first means that a pending job found later can only have been booked by
        // onStartJob, not left over from start-up.
        scheduler.cancelAll();
        JlJobService service = Robolectric.buildService(JlJobService.class).create().get();
        assertFalse(service.onStartJob(null)); // no work held
        assertNotNull(scheduler.getPendingJob(8)); // the next run is booked
    }

    @Test
    public void syncAdapterIsFoundForTheAppsOwnAccount() throws Exception {
        // Exactly one account of the app's type must exist; if the account were added twice the
        // length check would fail.
        Account[] accounts = AccountManager.get(app).getAccountsByType(SyncService.ACCOUNT_TYPE);
        assertEquals(1, accounts.length); // added at start
        assertTrue(ContentResolver.getSyncAutomatically(accounts[0], SyncService.AUTHORITY));

        // what the system reads: the adapter service with its XML, the account type's authenticator, the authority's provider
        PackageManager pm = app.getPackageManager();
        ServiceInfo adapter = service(pm, "android.content.SyncAdapter");
        assertEquals(SyncService.class.getName(), adapter.name);
        // attr moves this parser to the root tag, so the contentAuthority read on the next line
        // comes from that same sync-adapter element.
        XmlResourceParser xml = adapter.loadXmlMetaData(pm, "android.content.SyncAdapter");
        assertEquals(SyncService.ACCOUNT_TYPE, attr(xml, "sync-adapter", "accountType"));
        assertEquals(SyncService.AUTHORITY, xml.getAttributeValue(ANDROID_NS, "contentAuthority"));
        ServiceInfo authenticator = service(pm, "android.accounts.AccountAuthenticator");
        assertEquals(SyncService.ACCOUNT_TYPE, attr(authenticator.loadXmlMetaData(pm, "android.accounts.AccountAuthenticator"),
                "account-authenticator", "accountType"));
        // The authority must resolve to a content provider in the manifest as well, so that the
        // system can run a sync adapter for it.
        assertNotNull(pm.resolveContentProvider(SyncService.AUTHORITY, 0));

        SyncService sync = Robolectric.buildService(SyncService.class).create().get();
        // A non-null binder for the SyncAdapter action shows that the service hands out its
        // adapter when the system binds to it.
        assertNotNull(sync.onBind(new Intent("android.content.SyncAdapter")));
    }

    @Test
    public void pushClickOpensTheAppAtItsWelcomeScreen() {
        // The body extra carries the push payload as a JSON string with a title field, in the form
        // the click screen receives it.
        Intent push = new Intent(app, MipushTestActivity.class).putExtra("body", "{\"title\":\"金币到账\"}");
        // The screen is created and destroyed at once. The assertions that follow show that
        // onCreate alone started the next screen and called finish.
        MipushTestActivity click = Robolectric.buildActivity(MipushTestActivity.class, push).create().destroy().get();
        Intent next = StartSupport.nextStarted();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(click.isFinishing());
    }

    @Test
    public void openingAGameIsCountedByAnalytics() {
        launch(GuessSizeActivity.class);
        boolean counted = false;
        // The log lines under this tag are scanned for the event name; |= keeps counted true once
        // any line matches, whatever the order of the lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            counted |= item.msg.contains("count_into_dimension");
        }
        assertTrue(counted);
    }

    @Test
    public void fullScreenVideoShowIsReportedToTheBackendAndItsCloseReachesTheApp() {
        // Registering makes onEvent receive the close event; tearDown unregisters this object.
        EventBus.getDefault().register(this);
        int before = StartSupport.adEvents(sid);
        // The ad-event count is taken before the show, so the assertion below measures only what
        // this show and the second count add.
        FullScreenVideoPresenter.getInstance(activity).showFullScreenVideo(activity);
        assertTrue(waitFor(() -> closedVideos == 1));
        assertEquals(before + 2, StartSupport.adEvents(sid, before + 2)); // the show's report, then this count's own
    }

    @Test
    public void rewardVideoEndsInTheDoubledRewardFromTheBackend() {
        // A new-user red packet from the backend provides both the base coin amount (hongbao_gold)
        // and the did the reward task is tied to.
        Map<?, ?> red = newUserRed();
        int gold = Integer.parseInt(String.valueOf(red.get("hongbao_gold")));
        int[] got = new int[1];
        String[] failed = new String[1];
        RewardVideoPresenter video = RewardVideoPresenter.getInstance(activity);
        // The did from the packet makes the reward that is granted when the video closes belong to
        // this packet.
        video.setTaskInfo(0, "", String.valueOf(red.get("did")));
        video.setGoldCallback(goldListener(got, failed));
        int events = StartSupport.adEvents(sid);

        video.showRewardVideo(2000, activity);
        // The wait also ends on a failure tip, so a refused grant ends the test at once through
        // assertNull instead of running until the time limit.
        assertTrue(waitFor(() -> got[0] != 0 || failed[0] != null));
        assertNull(failed[0]); // granted once, on close
        // The grant is twice the packet's coins: for example, a hongbao_gold of 50 must reach
        // onFetchGoldSuccess as 100.
        assertEquals(2 * gold, got[0]);
        assertEquals(events + 2, StartSupport.adEvents(sid, events + 2)); // the video's show was reported
    }

    @Test
    public void inReviewModeTheRewardIsGrantedWithoutAnAd() {
        Map<?, ?> red = newUserRed();
        int[] got = new int[1];
        String[] failed = new String[1];
        // The flag is set before getInstance, so the presenter built here already sees review
        // mode.
        AppApplication.ready = true;
        RewardVideoPresenter video = RewardVideoPresenter.getInstance(activity);
        video.setTaskInfo(0, "", String.valueOf(red.get("did")));
        video.setGoldCallback(goldListener(got, failed));
        int events = StartSupport.adEvents(sid);

        video.showRewardVideo(2000, activity);
        // Only a non-zero grant is awaited here; the amount and the failure tip are not checked in
        // this mode.
        assertTrue(waitFor(() -> got[0] != 0));
        assertEquals(events + 1, StartSupport.adEvents(sid)); // no ad, nothing reported
    }

    @Test
    public void floatAdShowsOnlyWhenTheConfigSwitchesItOn() {
        FoxWallView wall = new FoxWallView(activity);
        // A new FloatAdPresenter is built for each switch value, so each call reads the current
        // value from AppConfigModel.appConfig.
        AppConfigModel.appConfig.setTa_sdk_switch(0);
        new FloatAdPresenter(activity).show(wall, 1);
        assertEquals(View.GONE, wall.getVisibility());

        AppConfigModel.appConfig.setTa_sdk_switch(1);
        new FloatAdPresenter(activity).show(wall, 1);
        StartSupport.idle(); // the ad SDK answers "no ad": the wall stays empty
        assertEquals(View.VISIBLE, wall.getVisibility());
        assertEquals(0, wall.getChildCount());
    }

    @Test
    public void apkFromALoopbackServerDownloadsAndTheInstallIntentNamesTheFileProviderUri() throws Exception {
        // The OkDownload provider is registered under the authority the app package gives it, so
        // the download library can start inside the test.
        Robolectric.setupContentProvider(OkDownloadProvider.class, app.getPackageName() + ".com.liulishuo.okdownload");
        // 65536 blocks each for total, free and available space on the external cache directory,
        // so the download's free-space check finds room for the file.
        ShadowStatFs.registerStats(activity.getExternalCacheDir(), 1 << 16, 1 << 16, 1 << 16); // the device's free space
        // A 256 KB file is 16 writes of 16 KB each, with a 20 ms pause after every write: about
        // 320 ms of real time on the wire.
        HttpServer apkServer = apkServer(256 * 1024);
        try {
            int[] ends = new int[1];
            // The server takes a free port, so the URL is built from the port it actually bound.
            // The last path segment becomes the name of the file on disk and in the content URI.
            String url = "http://127.0.0.1:" + apkServer.getAddress().getPort() + "/Uploads/apk/infra-demo.apk";
            new DownloadPresenter(activity).start(url, downloadListener(ends));
            assertTrue(waitFor(() -> StartSupport.peekStarted() != null));

            Intent install = StartSupport.nextStarted();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("content://com.garrilix.yundong.apkfileprovider/update_cache/infra-demo.apk", install.getData().toString());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // The install intent can be started before the finished download is reported, so
            // downEnd is awaited separately and must have run exactly once.
            assertTrue(waitFor(() -> ends[0] == 1));
            // The file in the external cache must hold every byte that apkServer sent.
            assertEquals(256 * 1024, new File(activity.getExternalCacheDir(), "infra-demo.apk").length());
        } finally {
            apkServer.stop(0);
        }
    }

    @Test
    public void aDownloadThatKeepsFailingIsRetriedFiveTimesThenReported() {
        Robolectric.setupContentProvider(OkDownloadProvider.class, app.getPackageName() + ".com.liulishuo.okdownload");
        int[] ends = new int[1];
        // A path that the test backend does not serve, so every attempt fails.
        new DownloadPresenter(activity).start(Backend.baseUrl() + "Uploads/gone/app.apk", downloadListener(ends));
        // downEnd counts every attempt that ends: one first try plus five retries is 6.
        assertTrue(waitFor(() -> ends[0] == 6));
        assertEquals(app.getString(R.string.biz_game_download_failed), ShadowToast.getTextOfLatestToast());
        assertNull(StartSupport.peekStarted());
    }

    @Test
    public void hostSwitchFlipsTheBaseUrlClearsTheSessionAndRestarts() {
        AppTestControlActivity control = launch(AppTestControlActivity.class);
        assertEquals(ApiConfig.RELEASE_BASE_URL, ApiConfig.getBaseUrl());
        assertEquals("正式环境", control.currentHostView.getText().toString());

        // Building the service against the release host first means the request checked after the
        // switch proves it was rebuilt, not built for the first time.
        ApiClient.getInstance().getApiService(); // built for the release host when the app started
        control.findViewById(R.id.change_host).performClick();
        assertEquals(ApiConfig.TEST_BASE_URL, ApiConfig.getBaseUrl());
        // The request is only built and its URL read; it is never sent.
        assertEquals(ApiConfig.TEST_BASE_URL + "Index/appConfig", // the restarted app's first request
                ApiClient.getInstance().getApiService().requestAppConfig("", new HashMap<>()).request().url().toString());
        assertNotEquals(ApiConfig.RELEASE_BASE_URL, ApiConfig.getBaseUrl());
        assertEquals("", SpUtils.getString("sid", app));
        assertTrue(control.isFinishing());
        // The restart is delayed, so the looper is run for one second of virtual time before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(WelcomeActivity.class.getName(), StartSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void requestsCarryTheDeviceIdentityTheBackendKnowsTheDeviceBy() {
        // With no stored sid, each login is identified only by the device identity set in loginAs.
        SpHelper.getInstance(app).putString("sid", "");
        // The same ANDROID_ID must give back the same uid, and a different one a new uid.
        String first = loginAs("9774d56d682e549c");
        assertEquals(first, loginAs("9774d56d682e549c"));
        assertNotEquals(first, loginAs("1f2e3d4c5b6a7980")); // another device, another user
    }

    /**
     * The event arrives on the posting thread (EventBus's default mode), so the counter is read by
     * the waitFor lambda on that same thread.
     */
    @Subscribe
    public void onEvent(CloseFullScreenVideoEvent event) {
        closedVideos++;
    }

    // ---------------------------------------------------------------- helpers

    private <T extends Activity> T launch(Class<T> type) {
        // setup() takes the screen through create, start, resume and making it visible before the
        // controller is stored for teardown.
        ActivityController<T> screen = Robolectric.buildActivity(type).setup();
        launched.add(screen);
        return screen.get();
    }

    /** The implicit login (Index/appConfig) as the start path makes it, on a device with this ANDROID_ID. */
    private String loginAs(String androidId) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        // Clearing the cached value makes the next request read ANDROID_ID from Settings again,
        // which it would otherwise skip.
        RequestParams.androidId = null; // read again, as in a new process
        return login().getUserData().getUid();
    }

    private AppConfigBean login() {
        // StartSupport.call runs the request, hands it the callback, and returns the object
        // delivered to it. The empty uid leaves the device identity as the only way to pick the
        // user.
        return (AppConfigBean) StartSupport.call(cb -> new QdRequestManager().postOptionalUid("", cb));
    }

    private Map<?, ?> newUserRed() {
        return (Map<?, ?>) StartSupport.call(cb -> new QdRequestManager().requestNewUserRedPacket(sid, cb));
    }

    private static FetchGoldListener goldListener(int[] got, String[] failed) {
        // One-element arrays act as mutable holders, because the anonymous class can only capture
        // effectively final locals.
        return new FetchGoldListener() {
            @Override
            public void onFetchGoldSuccess(int gold, String codeNum) {
                got[0] = gold;
            }

            @Override
            public void onFetchGoldFail(String tip) {
                failed[0] = tip;
            }
        };
    }

    private static DownloadListener downloadListener(int[] ends) {
        // downStart is ignored; downEnd is counted after every attempt, whether it succeeded or
        // failed.
        return new DownloadListener() {
            @Override
            public void downStart() {
            }

            @Override
            public void downEnd() {
                // Counts attempts, not successes; the retry test expects 6 and the success test 1.
                ends[0]++;
            }
        };
    }

    private static ServiceInfo service(PackageManager pm, String action) {
        // The query is limited to the app's own package and asks for metadata, so loadXmlMetaData
        // can find the XML. Exactly one service must answer each action.
        List<ResolveInfo> found = pm.queryIntentServices(new Intent(action).setPackage("com.garrilix.yundong"), PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        return found.get(0).serviceInfo;
    }

    private static String attr(XmlResourceParser xml, String tag, String name) throws Exception {
        // Skips the document-start event and anything else until the first start tag, which is the
        // root element of the metadata XML.
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        assertEquals(tag, xml.getName());
        return xml.getAttributeValue(ANDROID_NS, name);
    }

    /** A package host on this machine: its length on HEAD, the bytes in 16 KB steps on GET (a download that takes a while). */
    private static HttpServer apkServer(int length) throws Exception {
        // Port 0 lets the system pick a free loopback port; the test reads it back from
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            // For HEAD, -1 means no body is sent, so the Content-Length header set above is the
            // only way to report the size.
            ex.sendResponseHeaders(200, "HEAD".equals(ex.getRequestMethod()) ? -1 : length);
            try (OutputStream out = ex.getResponseBody()) {
                // The loop also checks the method, so a HEAD request writes nothing. Each 16 KB
                // write is followed by a 20 ms pause.
                for (int sent = 0; sent < length && !"HEAD".equals(ex.getRequestMethod()); sent += 16 * 1024) {
                    out.write(new byte[16 * 1024]);
                    out.flush();
                    StartSupport.sleep(20);
                }
            } catch (IOException closedByClient) {
                // the connect trial reads the headers only
            }
        });
        server.start();
        return server;
    }

    /** A new process has no presenter singletons yet. */
    private static void freshSingleton(Class<?> type) throws Exception {
        // The class must declare a static field named exactly instance, or setUp fails with
        // NoSuchFieldException.
        Field f = type.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper, without letting virtual time pass, until cond holds (real background threads get time). */
    private static boolean waitFor(BooleanSupplier cond) {
        // It returns false when the 20_000 limit runs out, which each caller turns into a failure
        // with assertTrue.
        return StartSupport.idleUntil(cond, 20_000);
    }
}
