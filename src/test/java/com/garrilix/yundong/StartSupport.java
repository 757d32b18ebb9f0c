/*
 * Test helpers that drive the app under Robolectric through its start path and later screens. The
 * app's network work runs on real background threads, but the main looper only advances when told
 * to. So idleUntil and advanceUntil alternate looper runs with short real sleeps and poll a
 * condition each time. call builds on idleUntil to turn a QdRequestManager callback into a return
 * value, and adEvents builds on call. freshProcess must run before the app is launched, so that
 * statics left from an earlier test are cleared and the bindable services are registered first.
 */
package com.garrilix.yundong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.AppConfigBean;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.SpHelper;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.garrilix.yundong.home.service.PollingService;
import com.garrilix.yundong.network.QdRequestManager;
import com.today.step.lib.TodayStepService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Helpers for the start path: wait on real threads while the main looper runs, answer permission asks, print screens. */
public final class StartSupport {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private StartSupport() {
    }

    /**
     * A fresh process: the app statics that outlive one Robolectric test (same class loader) are cleared, and the
     * app's bound services answer bindService with their real binders, as Android creates and binds them.
     */
    public static void freshProcess() {
        // Cleared so that no value from a previous test in the same class loader is reused.
        SpHelper.instance = null;
        AppApplication.sid = null;
        // A new empty bean, so that config loaded in an earlier test is not seen here.
        AppConfigModel.appConfig = new AppConfigBean();
        bindable(PollingService.class);
        bindable(TodayStepService.class);
    }

    /**
     * Creates the service through Robolectric's lifecycle and registers its own onBind result, so
     * a later bindService for this intent gets that binder. Each call creates a new service
     * instance.
     */
    private static void bindable(Class<? extends Service> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, cls);
        Service service = Robolectric.buildService(cls, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls),
                service.onBind(intent));
    }

    /** Runs the main looper (virtual time stands still) until cond holds, waiting for background threads; idles at least once. */
    public static boolean idleUntil(BooleanSupplier cond, long realTimeoutMs) {
        // The deadline is in real wall-clock time, because background threads make progress in
        // real time, not in the looper's virtual time.
        long end = System.currentTimeMillis() + realTimeoutMs;
        // A do loop, so the looper idles and the condition is checked at least once even with a
        // timeout of 0.
        do {
            // idle() runs only tasks that are already due and does not move the virtual clock, so
            // delayed posts stay pending.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            // Gives background threads real time to post their results before the next pass.
            sleep(20);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** Lets virtual time pass in 100 ms steps (timers fire) while background threads get real time, up to realTimeoutMs. */
    public static void idle() {
        // With an always-true condition and a timeout of 0, the loop runs exactly once: one idle
        // of the main looper and no sleep.
        idleUntil(() -> true, 0);
    }

    /**
     * Unlike idleUntil, this checks the condition before touching the looper, and it moves virtual
     * time 100 ms per pass so delayed posts and timers fire. Each pass sleeps at least 25 ms, so a
     * 15000 ms timeout allows at most about 600 passes, or about 60 s of virtual time.
     */
    public static boolean advanceUntil(BooleanSupplier cond, long realTimeoutMs) {
        long end = System.currentTimeMillis() + realTimeoutMs;
        while (System.currentTimeMillis() < end) {
            if (cond.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(25);
        }
        // One last check after the deadline, so a condition met during the final pass still
        // counts.
        return cond.getAsBoolean();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Catching the exception cleared the interrupt flag; setting it again lets callers
            // still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * adEvents once the app's own reports, sent on other connections, have had time to land: probes until the count,
     * less the probes after the first, reaches expected (or 2 s pass) and returns it so.
     */
    public static int adEvents(String sid, int expected) {
        // Each probe posts an event of its own, so every probe after the first raises the count by
        // one. Example: expected is 2 and the first probe answers 1. After 100 ms the second
        // answers 3 (one report landed plus this probe), extra is 1, and 3 - 1 = 2 ends the loop.
        int n = adEvents(sid);
        int extra = 0;
        // At most 20 retries of 100 ms, about 2 s in all; on timeout the count falls short of
        // expected and is returned as it is.
        while (n - extra < expected && extra < 20) {
            sleep(100);
            n = adEvents(sid);
            extra++;
        }
        return n - extra;
    }

    /** The user's ad-event count, as Users/advert answers an ad-event report of the app's own (this probe counts too). */
    public static int adEvents(String sid) {
        // Sends a real ad-event report named "probe" through the app's request path. The answer's
        // num field is the user's count, including this report.
        Object got = call(cb -> new QdRequestManager().postEvent(sid, "probe", "穿山甲", "信息流广告", "1", null, null, null, cb, "0"));
        // Throws ClassCastException or NullPointerException if the answer is not a map holding a
        // numeric num.
        return ((Number) ((Map<?, ?>) got).get("num")).intValue();
    }

    /**
     * Lets callers pass a lambda that sends one request with the callback that call supplies.
     */
    public interface Request {
        void send(QdRequestManager.ResponseCallback<Object> callback);
    }

    /** Sends a request through the app's QdRequestManager and returns its answer; fails when it is refused or never answered. */
    public static Object call(Request request) {
        // One-element arrays, because the anonymous callback can only capture effectively final
        // locals but still has to store results.
        Object[] got = new Object[1];
        String[] failed = new String[1];
        request.send(new QdRequestManager.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result, int status, String msg) {
                got[0] = result;
            }

            @Override
            public void onFailure(boolean body, int status, String msg) {
                failed[0] = status + " " + msg;
            }
        });
        // Waits up to 20 s of real time. A timeout gives a message ending in "null". A success
        // whose result is null also looks unanswered and fails the same way.
        if (!idleUntil(() -> got[0] != null || failed[0] != null, 20_000) || failed[0] != null) {
            throw new AssertionError("refused or unanswered: " + failed[0]);
        }
        return got[0];
    }

    /** Answers the activity's last permission request the way a user tapping "allow" does. */
    public static boolean grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return false;
        }
        // Granted at the application level first, so permission checks made while handling the
        // result already pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        // The permission screen is queued as a started activity. Removing it keeps callers from
        // taking it for the app's next screen.
        Intent dialog = peekStarted(); // the system's permission screen
        if (dialog != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(dialog.getAction())) {
            nextStarted();
        }
        // The callback is invoked directly with the original request code and permissions, and
        // every entry is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /**
     * Peeks without removing, so the next nextStarted call returns the same intent.
     */
    public static Intent peekStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /**
     * Removes and returns the oldest started intent, or null when none is queued.
     */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The first list under root that has rows. */
    public static RecyclerView findFeed(View v) {
        // A RecyclerView with no adapter or zero items is passed over, and its children are
        // searched like any view group's. The search is depth first, in child order.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                && ((RecyclerView) v).getAdapter().getItemCount() > 0) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findFeed(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The visible, non-empty texts under root, in drawing order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view hides its whole subtree, so the descent stops here.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) { // on screen, not a page beside it
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                // Trimmed and flattened to one line, so each text prints as one indented row.
                out.add(t.toString().trim().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /**
     * Prints a header line, then each visible text under root, indented.
     */
    public static void print(String screen, View root) {
        System.out.println("== " + screen + " ==");
        for (String t : texts(root)) {
            System.out.println("   " + t);
        }
    }

    /** Draws root into out/name.png (real pixels under @GraphicsMode(NATIVE)). */
    public static void png(View root, String name) {
        // A view that was never laid out has no size, and createBitmap needs a positive width and
        // height, so nothing is drawn.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The output directory comes from the system property start.out and defaults to
        // target/start, relative to the working directory.
        File file = new File(System.getProperty("start.out", "target/start"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("   (picture: " + file.getPath() + ")");
        } catch (Exception e) {
            System.out.println("   (no picture: " + e + ")");
        }
    }
}
