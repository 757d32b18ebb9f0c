/*
 * The application object that Robolectric built has already run onCreate before the single test
 * starts. The test checks what start-up leaves in AppApplication's static fields and in Hawk,
 * running the main looper first to handle posted work and then past the deferred block.
 */
package com.garrilix.yundong.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrilix.yundong.Utils.AppApplication;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * AppApplication.onCreate with the real and stand-in outside code: it runs to its end, including the SDK setup it
 * defers by 3 s, and the values the requests carry come out as the app's rules say.
 */
@RunWith(RobolectricTestRunner.class)
public class LibStartupTest {

    @Test
    public void applicationStartsAndRunsItsDeferredSetup() throws Exception {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // an APK without a Walle channel block sends channel "2"
        assertEquals("2", AppApplication.getChannel());
        // push registration hands out this install's device token, which the requests then carry
        ShadowLooper.idleMainLooper();
        // A null or an empty token both fail.
        assertFalse(AppApplication.deviceToken == null || AppApplication.deviceToken.isEmpty());
        // the deferred block (Fox, GDT version, X5, crash report) ends by counting today's first launch
        // (it runs on the app's own background executor, so wait for it in real time)
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        // Polls Hawk every 50 ms for up to 10 s of real time until the start counter moves off 0.
        long end = System.currentTimeMillis() + 10000;
        while ((int) Hawk.get("KEY_APP_START_TIMES", 0) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // Exactly 1: the counter must have been raised once in this launch, not twice.
        assertEquals(1, (int) Hawk.get("KEY_APP_START_TIMES", 0));
        // The static instance must be the same object Robolectric created, not a second one.
        assertEquals(app, AppApplication.getInstance());
    }
}
