/*
 * Robolectric tests of shared helpers. They check that SpHelper and SpUtils share one store, how
 * RewardVideoRates turns the static app config into type codes, and that TimeHelper finds the
 * start of a day. They also check that BaseDialogFragment runs its close callback once per close.
 */
package com.garrilix.yundong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.garrilix.yundong.Bean.AppConfigBean;
import com.garrilix.yundong.Utils.SpHelper;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.app.use.statistic.utils.TimeHelper;
import com.garrilix.yundong.click.RewardVideoRates;
import com.garrilix.yundong.dialog.BaseDialogFragment;
import com.garrilix.yundong.home.model.AppConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

/** Rules of the shared classes that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    /** The session id is written through SpHelper and read everywhere through SpUtils. */
    @Test
    public void sidWrittenBySpHelperIsReadBySpUtils() {
        Context context = RuntimeEnvironment.getApplication();
        SpHelper.getInstance(context).putString("sid", "u42");
        // Both SpUtils getters must see the value SpHelper just wrote under the same key.
        assertEquals("u42", SpUtils.getString("sid", context));
        assertEquals("u42", SpUtils.getValue("sid", context));
    }

    /** The delayed-close path (181) needs the wrong-click switch on; the video kind follows its ratio. */
    @Test
    public void rewardVideoRatesFollowTheConfig() {
        // appConfig is static and shared by the whole run, so the original is put back in finally
        // even when an assertion fails.
        AppConfigBean saved = AppConfigModel.appConfig;
        try {
            AppConfigBean config = new AppConfigBean();
            config.setHbtcWrongClickRatio("100");
            config.setDouble_wrong_click_ratio("100");
            // With the switch off, 182 comes back and isClickHbtkEnabled is false, even though
            // both ratios are 100.
            config.setCsjWrongClickSwitch(0);
            AppConfigModel.appConfig = config;
            assertEquals(182, RewardVideoRates.checkXshbShow());
            assertFalse(RewardVideoRates.isClickHbtkEnabled());

            // Changing the switch on the same object is enough, because the rates read the config
            // on each call.
            config.setCsjWrongClickSwitch(1);
            assertEquals(181, RewardVideoRates.checkXshbShow());
            assertEquals(181, RewardVideoRates.checkDoubleRewardShow());
            // A ratio of 0 turns getAdTypeWithDid back to 182, although the switch stays on.
            config.setDouble_wrong_click_ratio("0");
            assertEquals(182, RewardVideoRates.getAdTypeWithDid());

            // The fullscreen ratio alone decides here: 100 gives 191 and 0 gives 192.
            config.setRewardFullscreenRatio("100");
            assertEquals(191, RewardVideoRates.getRewardFullscreenType());
            config.setRewardFullscreenRatio("0");
            assertEquals(192, RewardVideoRates.getVideoAdType());
        } finally {
            AppConfigModel.appConfig = saved;
        }
    }

    /** App-usage windows start at local midnight. */
    @Test
    public void dayStartIsLocalMidnight() {
        Calendar c = Calendar.getInstance();
        // set leaves the milliseconds of the current time in place, so the input is not on a whole
        // second.
        c.set(2024, Calendar.MARCH, 5, 17, 42, 9);
        long start = TimeHelper.getDayStartTime(c.getTimeInMillis());
        c.set(2024, Calendar.MARCH, 5, 0, 0, 0);
        // Calendar.set does not touch milliseconds, so they are cleared by hand for the expected
        // midnight.
        c.set(Calendar.MILLISECOND, 0);
        assertEquals(c.getTimeInMillis(), start);
        assertTrue(TimeHelper.getTodayStartTime() <= System.currentTimeMillis());
    }

    /**
     * Smallest concrete dialog: a real layout and nothing to bind.
     */
    public static class PlainDialog extends BaseDialogFragment {
        @Override
        public int getLayoutId() {
            return R.layout.dialog_progress_layout;
        }

        @Override
        public void bindViews(View root) {
        }
    }

    /** A dialog queue moves on through the callback, whichever way the dialog closes. */
    @Test
    public void closingADialogFiresItsCallbackOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlainDialog dialog = new PlainDialog();
        AtomicInteger closed = new AtomicInteger();
        dialog.setCallback(closed::incrementAndGet);

        dialog.show(activity.getSupportFragmentManager(), "plain");
        // Idling the main looper lets the show transaction commit and the view be created.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isViewReady());
        assertTrue(dialog.rootView != null && dialog.getDialog().isShowing());

        dialog.dismissDialog(true);
        // The second dismiss must not run the callback again.
        dialog.dismissDialog(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isViewReady());
        assertEquals(1, closed.get());

        dialog.show(activity.getSupportFragmentManager(), "plain");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isViewReady());
        // Closing through the framework's own dismiss also reaches the callback, which brings the
        // count to 2.
        dialog.dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, closed.get());
    }
}
