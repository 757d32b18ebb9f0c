/*
 * Robolectric tests that open the real activities against the server started by Backend.start.
 * They cover launch counting, the welcome screen's permissions and config load, the splash
 * hand-off, the consent dialog, tab switching, session expiry, the feed, the web reward and the
 * dispatch routes. Every test starts from StartSupport.freshProcess with an Events subscriber on
 * the default EventBus. Every activity opened through open is torn down afterwards. Started
 * intents are read with peekStarted and nextStarted, and waits use idleUntil or advanceUntil with
 * a limit.
 */
package com.garrilix.yundong;

import static com.garrilix.yundong.StartSupport.adEvents;
import static com.garrilix.yundong.StartSupport.advanceUntil;
import static com.garrilix.yundong.StartSupport.grantRequestedPermissions;
import static com.garrilix.yundong.StartSupport.idleUntil;
import static com.garrilix.yundong.StartSupport.nextStarted;
import static com.garrilix.yundong.StartSupport.peekStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.AppUpdateEvent;
import com.garrilix.yundong.Bean.ExitAppEvent;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.HomeViewPageEvent;
import com.garrilix.yundong.Ui.WelcomeActivity;
import com.garrilix.yundong.Ui.X5WebViewActivity;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.dispatch.DispatchUtils;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.home.ad.HomeSplashActivity;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.garrilix.yundong.lottery.activity.CircleLotteryActivity;
import com.garrilix.yundong.lottery.activity.GuessIdiomActivity;
import com.garrilix.yundong.lottery.activity.GuessSizeActivity;
import com.garrilix.yundong.lottery.activity.LuckyFlopActivity;
import com.garrilix.yundong.lottery.activity.LuckyRedActivity;
import com.garrilix.yundong.testsupport.Backend;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The start path and home, through the real activities against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /** Records the events the screens post (EventBus needs a public subscriber). */
    public static class Events {
        /**
         * Kept in arrival order; tests read entries by index, so the order of posts matters.
         */
        public final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(GoldEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(HomeViewPageEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(AppUpdateEvent e) {
            got.add(e);
        }
    }

    private final Events events = new Events();
    /**
     * Every controller created by open, so tearDown can walk each through pause, stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        Backend.start();
        StartSupport.freshProcess();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Unregistered so a finished test's Events instance stops receiving posts.
        EventBus.getDefault().unregister(events);
        for (ActivityController<?> c : opened) {
            try {
                // An activity the app already finished may throw on these steps; that is ignored
                // so the remaining controllers are still torn down.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app itself
            }
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs the activity through create, start and resume before it is returned.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private String sid() {
        // The session id as the app reads it; it stays empty until a config load stores one.
        return SpUtils.getString("sid", RuntimeEnvironment.getApplication());
    }

    @Test
    public void applicationStartsFromManifestAndCountsTodaysLaunch() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        assertEquals("2", AppApplication.getChannel()); // no channel in the apk
        // the deferred (3 s) start-up work counts today's launches
        assertTrue(advanceUntil(() -> Hawk.get("KEY_APP_START_TIMES", 0) == 1, 10000));
    }

    @Test
    public void welcomeAsksPermissionsLoadsConfigAndGoesToSplash() {
        WelcomeActivity welcome = open(WelcomeActivity.class, null);
        assertTrue(grantRequestedPermissions(welcome)); // storage, phone, location, activity recognition
        // A non-empty sid is the sign that the config request came back.
        assertTrue("config with the user id", idleUntil(() -> !TextUtils.isEmpty(sid()), 10000));
        // The stored sid is the uid from the loaded config.
        assertEquals(AppConfigModel.appConfig.getUserData().getUid(), sid());
        assertNull(peekStarted()); // adEnabled: only the 5 s timer leaves the welcome screen
        assertTrue(advanceUntil(() -> peekStarted() != null, 10000));
        assertEquals(HomeSplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The welcome screen closes itself after starting the splash.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void splashGoesHomeKeepingTheTabExtra() {
        // The wait below ends once this load has stored a sid.
        new AppConfigModel(null).loadConfig(""); // a user, as the welcome screen gets one
        assertTrue(idleUntil(() -> !TextUtils.isEmpty(sid()), 10000));
        // Ad event count for this user before the splash opens, used as the baseline below.
        int shows = adEvents(sid());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeSplashActivity.class)
                .putExtra(HomeActivity.EXTRA_TO_LL_TAB, true);
        HomeSplashActivity splash = open(HomeSplashActivity.class, intent);
        grantRequestedPermissions(splash);
        assertTrue(advanceUntil(() -> peekStarted() != null, 10000)); // ad closed, failed or 6 s timeout
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The tab extra given to the splash must arrive unchanged on the intent for HomeActivity.
        assertTrue(home.getBooleanExtra(HomeActivity.EXTRA_TO_LL_TAB, false));
        assertTrue(splash.isFinishing());
        assertEquals(shows + 2, adEvents(sid(), shows + 2)); // the splash's show report, then this count's own
    }

    @Test
    public void consentDialogBlocksUntilAgreedAndOpensTheTerms() {
        HomeActivity home = open(HomeActivity.class, null);
        // With fresh state, the first HomeActivity shows the consent dialog under this tag.
        DialogFragment consent = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("UserAgreementDialog");
        assertNotNull(consent);
        View dialog = consent.getDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.btn_cancel).performClick();
        StartSupport.idle();
        // Cancel leaves the dialog up; it only goes away through agree.
        assertTrue(consent.getDialog() != null && consent.getDialog().isShowing());

        TextView terms = dialog.findViewById(R.id.usergremment_content_3);
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.getText().length(), ClickableSpan.class);
        // Takes the second clickable span in the usergremment_content_3 text.
        links[1].onClick(terms); // 《隐私政策》
        Intent web = nextStarted();
        assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web page opened from the consent text carries Login as its Task extra.
        assertEquals("Login", web.getStringExtra("Task"));

        dialog.findViewById(R.id.btn_agree).performClick();
        StartSupport.idle();
        // Agreeing writes false under KEY_SHOW_GUIDE, and a second HomeActivity then opens without
        // the dialog; the other tests put that value first to skip it.
        assertFalse(Hawk.get("KEY_SHOW_GUIDE", true));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("UserAgreementDialog"));
        HomeActivity again = open(HomeActivity.class, null);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("UserAgreementDialog"));
    }

    @Test
    public void homeSwitchesTabsOnEventsAndTapsAndExits() {
        Hawk.put("KEY_SHOW_GUIDE", false);
        HomeActivity home = open(HomeActivity.class, null);
        // The pager and the tab row must hold the same five entries, since a tab index and a page
        // index are used as one.
        assertEquals(5, home.viewPager.getAdapter().getCount());
        assertEquals(5, home.tabsIndicator.getChildCount());
        EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
        StartSupport.idle();
        // HOME_CCY_PAGE maps to page 3, and the matching tab is selected with it.
        assertEquals(3, home.viewPager.getCurrentItem());
        assertTrue(home.tabsIndicator.getChildAt(3).isSelected());
        home.tabsIndicator.getChildAt(1).performClick();
        StartSupport.idle();
        // A tap on tab 1 moves the pager to page 1.
        assertEquals(1, home.viewPager.getCurrentItem());
        EventBus.getDefault().post(new ExitAppEvent(true));
        assertTrue(home.isFinishing());
    }

    @Test
    public void sessionExpiredAnswerSendsTheAppBackToWelcome() {
        Hawk.put("KEY_SHOW_GUIDE", false);
        com.garrilix.yundong.Utils.SpHelper.getInstance(RuntimeEnvironment.getApplication()).putString("sid", "gone"); // a uid the backend never gave out
        open(HomeActivity.class, null); // tab 0 asks for its feed with the stale sid
        assertTrue(idleUntil(() -> {
            Intent i = peekStarted();
            return i != null && WelcomeActivity.class.getName().equals(i.getComponent().getClassName());
        }, 10000));
        Intent welcome = nextStarted();
        // The welcome screen must come with FLAG_ACTIVITY_NEW_TASK, and the stale sid must be
        // cleared to an empty string.
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("", sid());
    }

    @Test
    public void tabZeroShowsTheFeedFromTheBackend() {
        Hawk.put("KEY_SHOW_GUIDE", false);
        // The welcome screen runs first to get a real sid from the backend; the guide flag keeps
        // the consent dialog off the home screen.
        WelcomeActivity welcome = open(WelcomeActivity.class, null);
        grantRequestedPermissions(welcome);
        assertTrue(idleUntil(() -> !TextUtils.isEmpty(sid()), 10000));
        HomeActivity home = open(HomeActivity.class, null);
        // A one-element array lets the lambda below hand out the feed it found, because a captured
        // local must be effectively final.
        RecyclerView[] feed = new RecyclerView[1];
        // Waits until the gold value is stored and page 0's view holds a RecyclerView feed.
        // Because && short-circuits, the feed is looked up only once the gold is there.
        assertTrue(advanceUntil(() -> !Hawk.get("KEY_USER_GOLD", "").isEmpty()
                && (feed[0] = StartSupport.findFeed(home.pagerAdapter.getItem(0).getView())) != null, 15000));
        // Home stays on page 0.
        assertEquals(0, home.viewPager.getCurrentItem());
        // the user row stores the gold the backend keeps for this user
        assertEquals(AppConfigModel.appConfig.getUserData().getGold(), Hawk.get("KEY_USER_GOLD", ""));
    }

    @Test
    public void webPageGrantsTheViewTimeRewardOnce() {
        Bundle extras = new Bundle();
        // The page loads from the backend's base URL.
        extras.putString("Url", Backend.baseUrl());
        extras.putString("Title", "任务");
        extras.putString("Task", "H5AD");
        // ViewTime is 3 and HasGot false, so the countdown runs, and its end produces one
        // GoldEvent.
        extras.putInt("ViewTime", 3);
        extras.putBoolean("HasGot", false);
        // The position comes back unchanged on the reward event.
        extras.putInt("position", GoldEvent.POSITION_WITH_DRAW);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X5WebViewActivity.class).putExtras(extras);
        X5WebViewActivity web = open(X5WebViewActivity.class, intent);
        assertEquals("任务", web.titleTv.getText().toString());
        assertTrue(advanceUntil(() -> !events.got.isEmpty(), 10000));
        GoldEvent reward = (GoldEvent) events.got.get(0);
        assertEquals("ad", reward.getType());
        assertEquals(GoldEvent.POSITION_WITH_DRAW, reward.getPosition());

        extras.putBoolean("HasGot", true); // already taken: no countdown, no reward
        events.got.clear();
        X5WebViewActivity again = open(X5WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), X5WebViewActivity.class).putExtras(extras));
        // With HasGot true, the countdown view is hidden.
        assertEquals(View.GONE, again.countdownTv.getVisibility());
        // The condition is never true, so this only lets the full 1000 limit pass before checking
        // that no reward came; the returned false is ignored.
        advanceUntil(() -> false, 1000);
        assertTrue(events.got.isEmpty());
    }

    @Test
    public void virtualLinksRouteEachTaskName() {
        // A link counts as virtual either by its virtual scheme or by a virtual host; an ordinary
        // https link does not.
        assertTrue(DispatchUtils.isVirtual("virtual://flop"));
        assertTrue(DispatchUtils.isVirtual("openapp.jdmobile://virtual?params=x"));
        assertFalse(DispatchUtils.isVirtual("https://example.com/a"));
        // getType returns the part after the scheme and before the first &.
        assertEquals("appInstall", DispatchUtils.getType("virtual://appInstall&url=https%3A%2F%2Fe.x%2Fa.apk"));
        // A null link gives an empty task name instead of failing.
        assertEquals("", DispatchUtils.getTaskName(null));

        // LinkedHashMap routes the tasks in the listed order, which the events.got.get(0) check
        // after the loop relies on.
        Map<String, Class<?>> pages = new LinkedHashMap<>();
        pages.put("index_guideLottery", CircleLotteryActivity.class);
        pages.put("flop", LuckyFlopActivity.class);
        pages.put("idionsPuzzle", GuessIdiomActivity.class);
        pages.put("betSize", GuessSizeActivity.class);
        pages.put("chouhongbao", LuckyRedActivity.class);
        pages.put("index_guideSign", HomeActivity.class);
        for (Map.Entry<String, Class<?>> page : pages.entrySet()) {
            // Each route opens DispatchActivity, which must then start the page mapped to the
            // task.
            route(page.getKey());
            Intent next = nextStarted();
            // The task name is the assertion message, so a failure names the route.
            assertNotNull(page.getKey(), next);
            assertEquals(page.getKey(), page.getValue().getName(), next.getComponent().getClassName());
        }
        // index_guideSign also posts a HomeViewPageEvent for the main page, besides opening
        // HomeActivity, and it is the first event of the loop.
        assertEquals(HomeViewPageEvent.HOME_MAIN_PAGE, ((HomeViewPageEvent) events.got.get(0)).getPage());

        events.got.clear();
        // appUpgrade posts an AppUpdateEvent and tencentVideo a GoldEvent typed tencentVideo, in
        // that order.
        route("appUpgrade");
        route("tencentVideo");
        assertTrue(events.got.get(0) instanceof AppUpdateEvent);
        assertEquals("tencentVideo", ((GoldEvent) events.got.get(1)).getType());
        route("noSuchTask");
        // An unknown task opens nothing after the dispatch screen.
        assertNull(peekStarted());
    }

    private void route(String task) {
        // The start comes from the application context, so the dispatch intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        DispatchActivity.startDispatch(RuntimeEnvironment.getApplication(), task, "");
        Intent dispatch = nextStarted();
        assertTrue((dispatch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        DispatchActivity trampoline = open(DispatchActivity.class, dispatch);
        // DispatchActivity finishes itself once it has routed.
        assertTrue(trampoline.isFinishing());
    }
}
