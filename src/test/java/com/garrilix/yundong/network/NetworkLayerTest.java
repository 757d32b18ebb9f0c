/*
 * Drives QdRequestManager end to end against the local test backend and checks what reaches its
 * callbacks. Each test builds a manager, hands it an Answer and blocks in Answer.await until one
 * callback has run. The first test logs in through the config call, then reuses the uid that call
 * returns for a second request with a typed result. The second test plants an unknown sid and
 * checks the session-expiry path: the failure callback runs, the stored sid is cleared and the
 * welcome screen is started again.
 */
package com.garrilix.yundong.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.garrilix.yundong.Bean.AppConfigBean;
import com.garrilix.yundong.Bean.CircleLotteryPageData;
import com.garrilix.yundong.Ui.WelcomeActivity;
import com.garrilix.yundong.Utils.SpHelper;
import com.garrilix.yundong.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Requests built by RequestParams, sealed by RequestCrypto, sent by QdRequestManager to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /** Records what QdRequestManager hands to the model's callback. */
    static class Answer implements QdRequestManager.ResponseCallback<Object> {
        /**
         * Whichever callback runs first counts this down, so await returns after one answer; a
         * later callback would only overwrite the fields below.
         */
        final CountDownLatch done = new CountDownLatch(1);
        Object result;
        /**
         * Stays null after a success, so a test can tell which of the two callbacks ran.
         */
        Boolean failedWithBody;
        int status;
        String msg;

        @Override
        public void onSuccess(Object result, int status, String msg) {
            this.result = result;
            this.status = status;
            done.countDown();
        }

        @Override
        public void onFailure(boolean responseStatus, int status, String msg) {
            this.failedWithBody = responseStatus;
            this.status = status;
            this.msg = msg;
            done.countDown();
        }

        /**
         * Polls the latch in 20 ms slices for up to 20 s of real time, idling the main looper
         * between slices so a callback posted there can run. The final idle drains work queued
         * alongside the callback, such as the activity start checked after an expired session. The
         * count check then fails the test with "no answer" if nothing arrived in time.
         */
        Answer await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (!done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("no answer", 0, done.getCount());
            return this;
        }
    }

    @Before
    public void startBackend() {
        Backend.start();
    }

    @Test
    public void requestIsDecryptedByTheBackendAndItsSealedResultReachesOnSuccess() throws Exception {
        QdRequestManager manager = new QdRequestManager();
        Answer config = new Answer();
        manager.postOptionalUid("", config);   // Index/appConfig: the device's implicit login
        config.await();
        assertEquals(200, config.status);
        // The uid handed out by this implicit login is the only user the backend knows for the
        // second request.
        String uid = ((AppConfigBean) config.result).getUserData().getUid();
        assertFalse(uid.isEmpty());

        Answer page = new Answer();
        manager.getCircleLotteryPage(uid, page);   // Draw/index, typed result
        page.await();
        assertEquals(200, page.status);
        CircleLotteryPageData data = (CircleLotteryPageData) page.result;
        assertTrue(data.getDay_draws_num() > 0);
    }

    @Test
    public void expiredSessionReachesOnFailureClearsSidAndRestartsWelcome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The sid is set to the same value the request sends, so the later check proves the
        // failure path emptied it.
        SpHelper.getInstance(app).putString("sid", "no-such-user");
        Answer answer = new Answer();
        new QdRequestManager().getSignReward("no-such-user", "1", answer);
        answer.await();

        assertEquals(Boolean.TRUE, answer.failedWithBody);
        assertEquals(11003, answer.status);
        assertFalse(answer.msg.isEmpty());
        assertEquals("", SpHelper.getInstance(app).getString("sid"));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
    }
}
