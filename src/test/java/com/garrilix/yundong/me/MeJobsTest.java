/*
 * Drives the Me tab and the account screens reached from it through the app's real requests.
 * `setUp` logs the device in the way the start path does, publishes the config and user, and
 * stores the uid as the sid, because each screen's requests need it. Tests open screens with
 * `launch`, which records each controller so `closeScreens` can destroy them afterwards. Started
 * activities are read from Robolectric's queue in order with `started`, and the next screen is
 * then built from that intent. Waiting is done with `waitFor`, which advances virtual time while
 * the request threads run in real time.
 */
package com.garrilix.yundong.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.AppConfigBean;
import com.garrilix.yundong.Bean.CountInfo;
import com.garrilix.yundong.Bean.HomeMeFeatures;
import com.garrilix.yundong.Bean.LoginEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.StartSupport;
import com.garrilix.yundong.Ui.AboutActivity;
import com.garrilix.yundong.Ui.FeedbackActivity;
import com.garrilix.yundong.Ui.ProfitListActivity;
import com.garrilix.yundong.Ui.UserSettingActivity;
import com.garrilix.yundong.Ui.WelcomeActivity;
import com.garrilix.yundong.Ui.model.ShouYiRecordModel;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.SpHelper;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.dialog.fragment.SignRemindDialog;
import com.garrilix.yundong.dialog.model.NewUserRedPacketModel;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.home.fragment.HomeMeFragment;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.garrilix.yundong.home.service.PollingService;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.listener.ResultListener;
import com.garrilix.yundong.network.QdRequestManager;
import com.garrilix.yundong.testsupport.Backend;
import com.garrilix.yundong.update.UpdateDialog;
import com.garrilix.yundong.update.presenter.AppUpdatePresenter;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The Me tab and the account: HomeActivity's tab 4, records, settings, feedback, about,
 * update, sign-in reminder and the new-user red packet, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MeJobsTest {
    private Application app;
    /**
     * The user returned by the login in `setUp`. Tests compare balances, gifts and records against
     * its values.
     */
    private AppConfigBean.UserDataBean user;
    /**
     * Every controller built by `launch`, including those whose setup failed, is kept until
     * `closeScreens`.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        // Runs before the services are bound and the login request is made, so those steps begin
        // from the state `freshProcess` sets up.
        StartSupport.freshProcess();
        app = RuntimeEnvironment.getApplication();
        Hawk.put("KEY_SHOW_GUIDE", false);
        // the services the screens bind, as Android runs them
        bindable(PollingService.class);
        bindable(TodayStepService.class);
        // the device's implicit login (Index/appConfig), as the start path does it: its uid is the sid
        AppConfigBean[] got = new AppConfigBean[1];
        // The empty uid stands for no user yet. The reply's user uid becomes the sid, so all later
        // requests act for this user.
        new QdRequestManager().postOptionalUid("", new QdRequestManager.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result, int status, String msg) {
                got[0] = (AppConfigBean) result;
            }

            @Override
            public void onFailure(boolean body, int status, String msg) {
            }
        });
        assertTrue(waitFor(() -> got[0] != null));
        AppConfigModel.appConfig = got[0];
        user = got[0].getUserData();
        SpHelper.getInstance(app).putString("sid", user.getUid());
    }

    /** Closes the screens a test opened, so that they leave the event bus before the next test. */
    @After
    public void closeScreens() {
        // A screen the app already finished can throw on these lifecycle calls. That exception is
        // swallowed so the remaining screens are still closed.
        for (ActivityController<?> screen : launched) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app itself
            }
        }
    }

    @Test
    public void mePageShowsTheBalanceTheBackendHoldsAndOpensRecordsAndSettings() {
        // True when the backend knows this uid. Tests that delete the account expect false
        // afterwards.
        assertTrue(Backend.seedGold(user.getUid(), 1234));
        HomeActivity home = openMeTab();
        // Login balance plus the seeded 1234. For example, a login balance of "0" gives an
        // expected text of "1234".
        int expected = Integer.parseInt(user.getGold()) + 1234;
        TextView coin = meView(home).findViewById(R.id.my_coin);
        assertTrue(waitFor(() -> (expected + "").equals(coin.getText().toString())));
        assertNotNull(meRow(home, "关于我们"));
        // rows other than the four kept ones go to Settings
        assertNull(meRow(home, "意见反馈"));
        ((RecyclerView) meView(home).findViewById(R.id.recycler_view)).scrollToPosition(0);
        advance(100);

        meView(home).findViewById(R.id.check_coin).performClick();
        assertNotNull(started(ProfitListActivity.class));
        Intent settings = openSettingsIntent(home);
        // The settings screen gets its rows in this extra. Rows that `meRow` cannot find on the Me
        // page are expected among them.
        List<?> rows = (List<?>) settings.getSerializableExtra("HomeMeFeaturesList");
        assertEquals(4, rows.size());
    }

    @Test
    public void recordsListShowsTheCoinsEarnedEarlier() {
        // −1 marks no answer yet. The wait ends once the red packet has paid a positive amount,
        // which the records list must then show.
        int[] gold = {-1};
        new NewUserRedPacketModel(goldListener(gold, null)).requestRedPacket(user.getUid());
        assertTrue(waitFor(() -> gold[0] > 0));
        ProfitListActivity records = launch(ProfitListActivity.class, null);
        assertTrue(waitFor(() -> records.adapter.getCount() > 0));
        View list = records.findViewById(R.id.profit_list);
        assertNotNull(findText(list, "新人红包"));
        assertNotNull(findText(list, "+" + gold[0]));
        // With records present, the empty view must stay hidden.
        assertEquals(View.GONE, records.findViewById(R.id.profit_empty).getVisibility());
    }

    @Test
    public void settingsRowsNotificationBarAndStepService() {
        UserSettingActivity settings = launch(UserSettingActivity.class, openSettingsIntent(openMeTab()));
        idle();
        ViewGroup rows = settings.findViewById(R.id.taskLay);
        assertEquals(4, rows.getChildCount());
        Switch bar = settings.findViewById(R.id.notificationSwitch);
        // The switch starts on. It is turned off and on once, so the test reaches the on-state
        // notification through its own taps.
        assertTrue(bar.isChecked());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        bar.performClick();   // off
        bar.performClick();   // on again: the step service shows its notification
        idle();
        assertTrue(Hawk.get("KEY_SHOW_NOTIFICATION_BAR", false));
        // Exactly one notification while on, and none after switching off.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        bar.performClick();
        idle();
        assertFalse(Hawk.get("KEY_SHOW_NOTIFICATION_BAR", true));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        row(settings, "意见反馈").performClick();
        Intent feedback = started(FeedbackActivity.class);
        // The feedback screen receives its type choices in this extra.
        assertEquals(3, ((List<?>) feedback.getSerializableExtra("FeedbackTypeList")).size());
    }

    @Test
    public void destroyAccountInSettingsWaitsForTheCountdownThenClearsTheAccountAndSid() {
        UserSettingActivity settings = launch(UserSettingActivity.class, openSettingsIntent(openMeTab()));
        settings.findViewById(R.id.destroyAccountTv).performClick();
        // The confirm button is looked up at once but read only after time passes.
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn);
        // Still disabled at 3 s and enabled by 7 s, so the countdown lies between those two
        // points.
        advance(3000);
        assertFalse(confirm.isEnabled());
        advance(4000);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // Deleting clears the stored sid, and the backend no longer knows the uid.
        assertTrue(waitFor(() -> SpUtils.getString("sid", app).isEmpty()));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.exitBtn));
        assertFalse("the backend forgot the user", Backend.seedGold(user.getUid(), 1));
        // After deletion the guide is due again.
        assertTrue(Hawk.get("KEY_SHOW_GUIDE", false));
    }

    @Test
    public void feedbackEmptyIsRefusedFilledReachesTheBackend() {
        UserSettingActivity settings = launch(UserSettingActivity.class, openSettingsIntent(openMeTab()));
        row(settings, "意见反馈").performClick();
        FeedbackActivity feedback = launch(FeedbackActivity.class, started(FeedbackActivity.class));
        assertEquals("提现问题", ((TextView) feedback.findViewById(R.id.rb2)).getText().toString());
        ((TextView) feedback.findViewById(R.id.contactEt)).setText("13800000000");
        feedback.findViewById(R.id.submitTv).performClick();
        idle();
        assertEquals("请输入您的反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(latestDialogHas(R.id.exitBtn));

        feedback.findViewById(R.id.rb2).performClick();
        ((TextView) feedback.findViewById(R.id.feedbackContentEt)).setText("提现一直在审核中");
        // The counter shows the content's length, 8 characters, against the limit of 200.
        assertEquals("8/200", ((TextView) feedback.findViewById(R.id.feedbackContentCountTv)).getText().toString());
        feedback.findViewById(R.id.submitTv).performClick();
        assertTrue(waitFor(() -> latestDialogHas(R.id.exitBtn)));
        ShadowDialog.getLatestDialog().findViewById(R.id.exitBtn).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutFromTheMePageShowsTheVersionAndDestroysTheAccount() {
        HomeActivity home = openMeTab();
        rowOnMePage(home, "关于我们").performClick();
        // The row leads through DispatchActivity, which only starts AboutActivity once it is set
        // up.
        launch(DispatchActivity.class, started(DispatchActivity.class));
        Intent aboutIntent = started(AboutActivity.class);
        assertNotNull(aboutIntent);
        AboutActivity about = launch(AboutActivity.class, aboutIntent);
        assertEquals("版本: 1.0.0", ((TextView) about.findViewById(R.id.soft_versionName)).getText().toString());

        about.findViewById(R.id.destroyAccountBtn).performClick();
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn);
        // Past the delete countdown, so the confirm button can be used.
        advance(7000);
        // refused for an unknown account: the progress dialog closes
        SpHelper.getInstance(app).putString("sid", "1");
        confirm.performClick();
        assertTrue(waitFor(() -> "网络连接失败，请重试...".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        SpHelper.getInstance(app).putString("sid", user.getUid());
        confirm.performClick();
        assertTrue(waitFor(() -> latestDialogHas(R.id.exitBtn)));
        assertFalse("the backend forgot the user", Backend.seedGold(user.getUid(), 1));
        View exit = ShadowDialog.getLatestDialog().findViewById(R.id.exitBtn);
        advance(7000);
        exit.performClick();
        // Tapping exit clears the sid and finishes About. After idling, HomeActivity has finished
        // too.
        assertEquals("", SpUtils.getString("sid", app));
        assertTrue(about.isFinishing());
        idle();
        assertTrue("HomeActivity closes on the logout", home.isFinishing());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogDownloadsAndInstallsEqualOneDoesNot() {
        HomeActivity home = openMeTab();
        View upgrade = rowOnMePage(home, "版本更新");
        assertNotNull(findText(upgrade, "发现新版本v1.1.0 当前v1.0.0"));
        upgrade.performClick();   // AppUpdateEvent -> HomeActivity -> AppUpdatePresenter -> Index/update
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 V1.1.0", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialog_update).performClick();
        Intent[] install = new Intent[1];
        // The assignment inside the lambda keeps the matched intent. Intents before it are
        // consumed.
        assertTrue(waitFor(() -> (install[0] = started(i -> Intent.ACTION_VIEW.equals(i.getAction()))) != null));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is handed over through the app's FileProvider authority.
        assertEquals("com.garrilix.yundong.apkfileprovider", install[0].getData().getAuthority());
        assertFalse(dialog.isShowing());

        // the installed app is the release the backend has: no dialog, its message instead
        ShadowDialog.reset();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        new AppUpdatePresenter(home).checkUpdate("3");
        assertTrue(waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void leavingShowsTheReminderWhichAddsTheCalendarEventAndSettingsRemovesIt() {
        // Registers `CalendarStore` under the calendar authority, so the app's calendar reads and
        // writes reach it.
        Robolectric.setupContentProvider(CalendarStore.class, CalendarContract.AUTHORITY);
        // With notifications off, the reminder's button sends the user to the app's notification
        // settings first.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        HomeActivity home = openMeTab();
        home.onBackPressed();
        idle();
        SignRemindDialog remind = (SignRemindDialog) home.getSupportFragmentManager().findFragmentByTag("SignRemindDialog");
        assertTrue(remind.getDialog().isShowing());
        // The sum comes from Hawk with "20" when unset, so the test builds its expected text the
        // same way the dialog does.
        assertEquals("明天签到可领" + Hawk.get("KEY_SIGN_RMB_COUNT", "20") + "元红包",
                ((TextView) remind.getDialog().findViewById(R.id.qd_tips1)).getText().toString());
        remind.getDialog().findViewById(R.id.qd_remind_btn).performClick();
        assertNotNull(started(i -> Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(i.getAction())));
        // Grants what HomeActivity requested. After idling, the dialog is gone and the event is
        // expected to be stored.
        assertTrue(StartSupport.grantRequestedPermissions(home));
        idle();
        assertFalse(remind.isAdded());
        Calendar start = Calendar.getInstance();
        try (Cursor c = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(SignRemindDialog.morningTipText, c.getString(0));
            start.setTimeInMillis(c.getLong(1));
        }
        // The event must start at 08:30 local time.
        assertEquals(8, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, start.get(Calendar.MINUTE));

        UserSettingActivity settings = launch(UserSettingActivity.class, openSettingsIntent(home));
        // The delete row must remove every event after its permissions are granted.
        row(settings, "删除日历提醒").performClick();
        assertTrue(StartSupport.grantRequestedPermissions(settings));
        try (Cursor c = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void noMoreRemindersLetsBackLeaveDirectly() {
        HomeActivity home = openMeTab();
        home.onBackPressed();
        idle();
        DialogFragment remind = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("SignRemindDialog");
        remind.getDialog().findViewById(R.id.no_remind_btn).performClick();
        idle();
        // Choosing no more reminders is stored, and a second back press then finishes HomeActivity
        // without the dialog.
        assertTrue(Hawk.get("KEY_NO_SHOW_REMIND_DIALOG", false));
        home.onBackPressed();
        idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void newUserWatchesTheVideoAndGetsTheRedPacketOnce() {
        HomeActivity home = launch(HomeActivity.class, null);
        // Login with agreement is what shows the new-user packet dialog.
        EventBus.getDefault().post(new LoginEvent(true, "agree"));
        idle();
        DialogFragment packet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("NewUserDialogFragment");
        String gift = user.getGift().getFirst_gift_gold();
        assertEquals("+" + gift, ((TextView) packet.getDialog().findViewById(R.id.coin_tv)).getText().toString());
        packet.getDialog().findViewById(R.id.watch_video).performClick();
        // the video starts after 3.5 s; its reward has HomeActivity ask Users/nuserRed, which pays the packet
        CountInfo[] paid = {null};
        // Keeps the last row with the new-user packet name. Each poll resends the request, and a
        // reply may arrive in a later round.
        ResultListener<List<CountInfo>> records = new ResultListener<List<CountInfo>>() {
            @Override
            public void onResult(List<CountInfo> list, int status) {
                for (CountInfo row : list) {
                    paid[0] = "新人红包".equals(row.getCountName()) ? row : paid[0];
                }
            }

            @Override
            public void onError(String error, int status) {
            }
        };
        assertTrue(waitFor(() -> {
            new ShouYiRecordModel(records).getShouYiRecord(user.getUid(), "1");
            return paid[0] != null;
        }));
        assertEquals(gift, paid[0].getMoney());
        // The guide flag stays false through this flow.
        assertFalse(Hawk.get("KEY_SHOW_GUIDE", true));

        String[] fail = {null};
        // A second claim for the same user must fail with the already-claimed message passed to
        // `onFetchGoldFail`.
        new NewUserRedPacketModel(goldListener(new int[1], fail)).requestRedPacket(user.getUid());
        assertTrue(waitFor(() -> fail[0] != null));
        assertEquals("新人红包已领取", fail[0]);
    }

    @Test
    public void mePageOfAGoneAccountShowsTheEmptyViewAndTheAppGoesBackToWelcome() {
        // Resetting again after login drops the user that `setUp` created.
        Backend.reset();   // the backend no longer knows the user nor the device: 11003
        ClickIntervalUtils.lastActionTimeU = System.currentTimeMillis(); // the home tab's implicit login just ran: no new user
        HomeActivity home = openMeTab();
        // The Me page shows its empty view without a balance, and the app starts WelcomeActivity.
        assertEquals(View.VISIBLE, meView(home).findViewById(R.id.empty_view).getVisibility());
        assertNull(meView(home).findViewById(R.id.my_coin));
        assertNotNull(started(WelcomeActivity.class));
    }

    @Test
    public void recordsOfANewUserAreEmpty() {
        ProfitListActivity records = launch(ProfitListActivity.class, null);
        View empty = records.findViewById(R.id.profit_empty);
        // The empty view appears once the records request answers with none.
        assertTrue(waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(0, records.adapter.getCount());
    }

    // ------------------------------------------------------------------ helpers

    private <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // The controller is recorded before `setup()`, so `closeScreens` also reaches a screen
        // whose setup threw.
        ActivityController<T> screen = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        launched.add(screen);
        return screen.setup().get();
    }

    /** HomeActivity on tab 4 (我的) with the page loaded from the backend. */
    private HomeActivity openMeTab() {
        HomeActivity home = launch(HomeActivity.class, null);
        // Switches to page 4 without animation. The wait's result is ignored, because a loaded
        // page may show either the balance or the empty view.
        home.viewPager.setCurrentItem(4, false);
        Fragment me = home.pagerAdapter.getItem(4);
        assertTrue(me instanceof HomeMeFragment);
        waitFor(() -> me.getView() != null && (me.getView().findViewById(R.id.my_coin) != null
                || me.getView().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));
        return home;
    }

    private void bindable(Class<? extends Service> cls) {
        Intent intent = new Intent(app, cls);
        // Unlike the home tests, the bound intent carries no extras.
        Service service = Robolectric.buildService(cls, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
    }

    private Intent openSettingsIntent(HomeActivity home) {
        meView(home).findViewById(R.id.homeMeSetIv).performClick();
        Intent intent = started(UserSettingActivity.class);
        assertNotNull(intent);
        return intent;
    }

    private static View row(UserSettingActivity settings, String text) {
        // Each child must carry its ListBean as its tag, or the cast throws. An unknown text fails
        // the test.
        ViewGroup rows = settings.findViewById(R.id.taskLay);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text.equals(((HomeMeFeatures.DataBean.ListBean) rows.getChildAt(i).getTag()).getText())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no settings row " + text);
    }

    private static View meView(HomeActivity home) {
        return home.pagerAdapter.getItem(4).getView();
    }

    /** The row of the Me page showing text, scrolled into view; null if the page has none. */
    private static View meRow(HomeActivity home, String text) {
        // Scrolls to each position in turn and searches the visible rows. A found text view is
        // climbed up to the list's direct child, which is the whole row.
        RecyclerView list = meView(home).findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            advance(100);
            View v = findText(list, text);
            if (v != null) {
                while (v.getParent() != list) {
                    v = (View) v.getParent();
                }
                return v;
            }
        }
        return null;
    }

    private static View rowOnMePage(HomeActivity home, String text) {
        View row = meRow(home, text);
        assertNotNull("no row " + text, row);
        // Returns the row's `lay` child when it has one, since that view takes the tap; otherwise
        // the row itself.
        return row.findViewById(R.id.lay) != null ? row.findViewById(R.id.lay) : row;
    }

    private static View findText(View v, String text) {
        // Hidden views and their subtrees are skipped, so only text the user could see is matched.
        if (v == null || !v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static FetchGoldListener goldListener(int[] gold, String[] fail) {
        // Writes each result into the caller's arrays. `fail` may be null when only success is
        // awaited.
        return new FetchGoldListener() {
            @Override
            public void onFetchGoldSuccess(int g, String code) {
                gold[0] = g;
            }

            @Override
            public void onFetchGoldFail(String tip) {
                if (fail != null) {
                    fail[0] = tip;
                }
            }
        };
    }

    private static boolean latestDialogHas(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // True only while the newest dialog is showing and contains the view.
        return d != null && d.isShowing() && d.findViewById(id) != null;
    }

    /** The first activity started since the last look that is cls (those before it are passed over). */
    private Intent started(Class<?> cls) {
        return started(i -> i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()));
    }

    private Intent started(Predicate<Intent> which) {
        // Same consuming scan as the class-based overload. The predicate decides, and null means
        // the queue ran out.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (which.test(i)) {
                return i;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets virtual time pass in 100 ms steps while background threads (the requests) get real time. */
    private static boolean waitFor(BooleanSupplier cond) {
        // The 40 s deadline is real time. The condition is tested before each 100 ms step and once
        // more at the end, so a result landing during the last sleep still counts.
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end) {
            if (cond.getAsBoolean()) {
                return true;
            }
            advance(100);
            StartSupport.sleep(20);
        }
        return cond.getAsBoolean();
    }

    /** The device's calendar provider (Robolectric has none): calendars, events and reminders in SQLite. */
    public static class CalendarStore extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database that lives as long as this provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name TEXT, account_name TEXT, account_type TEXT,"
                    + " calendar_displayName TEXT, visible INTEGER, calendar_color INTEGER, calendar_access_level INTEGER,"
                    + " sync_events INTEGER, calendar_timezone TEXT, ownerAccount TEXT)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT,"
                    + " eventLocation TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT, rrule TEXT, eventTimezone TEXT, hasAlarm INTEGER)");
            db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The first path segment selects the table, e.g. `…/events` queries `events`. Query
            // parameters on the URI are not used.
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert(uri.getPathSegments().get(0), null, values);
            // `insert` returns −1 on failure, which gives null. Otherwise the query is dropped and
            // the row id appended, e.g. `…/events/1`.
            return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(uri.getPathSegments().get(0), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(uri.getPathSegments().get(0), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            // No MIME types are reported for any URI.
            return null;
        }
    }
}
