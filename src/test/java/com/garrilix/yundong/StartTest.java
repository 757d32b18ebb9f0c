/*
 * Drives one cold start from end to end. After clearing statics, it takes the launch intent from
 * the package manager and builds each named activity in turn. On each screen it grants any
 * permission asked for and waits until that screen starts another activity; the loop stops at
 * HomeActivity. On the launcher screen it also waits for the config call to store a sid. On the
 * home screen it dismisses the consent and new-user dialogs if they are shown, then waits for tab
 * 0's feed and a stored gold value. Every controller it builds is kept so tearDown can end them.
 */
package com.garrilix.yundong;

import static com.garrilix.yundong.StartSupport.advanceUntil;
import static com.garrilix.yundong.StartSupport.grantRequestedPermissions;
import static com.garrilix.yundong.StartSupport.idleUntil;
import static com.garrilix.yundong.StartSupport.nextStarted;
import static com.garrilix.yundong.StartSupport.peekStarted;
import static com.garrilix.yundong.StartSupport.png;
import static com.garrilix.yundong.StartSupport.print;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.garrilix.yundong.testsupport.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: the app as Android launches it (AppApplication from the manifest, then the launcher activity),
 * against the backend stand-in, along WelcomeActivity -> HomeSplashActivity -> HomeActivity, printing each screen.
 * Run alone: mvn -q test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Every controller built by launch, in start order; tearDown walks this list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The screens end as Android ends them, so none stays subscribed to the app's events after the start. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            try {
                // Ends the full lifecycle; an exception is expected when the app has already
                // finished the activity.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app itself
            }
        }
    }

    @Test
    public void start() throws Exception {
        Backend.start();
        // Statics are cleared and service binders registered before the first activity is built
        // and binds to them.
        StartSupport.freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== " + app.getClass().getSimpleName() + " (from the manifest) ==");
        System.out.println("   channel " + AppApplication.getChannel());

        // the launcher activity, as the home screen starts it
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        Activity screen = launch(launch);
        // Each pass handles one screen. The loop ends only when a HomeActivity is built, and the
        // assert fails if a screen starts nothing within 15 s.
        while (!(screen instanceof HomeActivity)) {
            Activity current = screen;
            // the user allows what the screen asks for; the config answer comes from the backend stand-in
            if (grantRequestedPermissions(current)) {
                System.out.println("   -> allow the permissions it asks for");
            }
            // Only the screen named by the first intent waits for the config.
            if (current.getClass() == launcherClass(launch)) {
                System.out.println("   device check: mode " + AppApplication.mode + " (1 = normal device)");
                // A non-empty stored sid is taken as the sign that config has loaded. After 10 s
                // without it, the print is skipped and the start goes on.
                if (idleUntil(() -> !TextUtils.isEmpty(SpUtils.getString("sid", app)), 10000)) {
                    System.out.println("   app config loaded: user id (sid) " + SpUtils.getString("sid", app)
                            + ", gold " + AppConfigModel.appConfig.getUserData().getGold());
                }
            }
            assertTrue(current.getLocalClassName() + " did not go on",
                    advanceUntil(() -> peekStarted() != null, 15000));
            screen = launch(nextStarted());
        }

        HomeActivity home = (HomeActivity) screen;
        // Looked up by tag; if the dialog is absent or not yet shown, this step is skipped.
        DialogFragment consent = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("UserAgreementDialog");
        if (consent != null && consent.getDialog() != null) {
            View dialog = consent.getDialog().getWindow().getDecorView();
            print("UserAgreementDialog (consent)", dialog);
            png(dialog, "consent");
            System.out.println("   -> tap 同意");
            // The button is clicked in the dialog window's own view tree, then the looper runs
            // once so the click's posts are handled.
            dialog.findViewById(R.id.btn_agree).performClick();
            StartSupport.idle();
        }
        Fragment newUser = home.getSupportFragmentManager().findFragmentByTag("NewUserDialogFragment");
        if (newUser instanceof DialogFragment && ((DialogFragment) newUser).getDialog() != null) {
            View dialog = ((DialogFragment) newUser).getDialog().getWindow().getDecorView();
            print("NewUserDialogFragment (new user gift)", dialog);
            View close = dialog.findViewById(R.id.closeIv);
            // The result is ignored, so the click still happens if the button has not shown after
            // 5 s.
            advanceUntil(close::isShown, 5000); // the close button shows after 3 s
            System.out.println("   -> tap close");
            close.performClick();
            StartSupport.idle();
        }

        // tab 0: the home feed from the backend stand-in
        RecyclerView feed = advanceUntilFeed(home);
        assertNotNull("tab 0 shows no feed", feed);
        View root = home.getWindow().getDecorView();
        print("HomeActivity, tab " + home.viewPager.getCurrentItem() + " (" + feed.getAdapter().getItemCount() + " feed rows)", root);
        png(root, "home");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent intent) throws ClassNotFoundException {
        // Works for any explicit intent, not only the launcher's. An intent without a component
        // throws NullPointerException here, and the unchecked cast admits a class that is not an
        // activity.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = launcherClass(intent);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // window has a decor view to print and draw.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // Recorded before printing and drawing, so tearDown still ends it if either of those
        // throws.
        opened.add(controller);
        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        print(cls.getSimpleName(), root);
        png(root, cls.getSimpleName());
        return activity;
    }

    private static RecyclerView advanceUntilFeed(HomeActivity home) {
        RecyclerView[] found = new RecyclerView[1];
        // Each pass also runs StartSupport.idle once, so posts queued by background threads are
        // handled before the check.
        advanceUntil(() -> {
            StartSupport.idle();
            // Page 0's fragment view is searched again on every pass, because the list may only
            // fill once data arrives.
            found[0] = StartSupport.findFeed(home.pagerAdapter.getItem(0).getView());
            // Done only when the list has rows and a gold value has been stored in Hawk.
            return found[0] != null && !com.orhanobut.hawk.Hawk.get("KEY_USER_GOLD", "").isEmpty();
        }, 10000);
        // The result of advanceUntil is ignored; the caller's null check on the returned list
        // decides pass or fail.
        return found[0];
    }
}
