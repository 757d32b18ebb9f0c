/*
 * Each test starts from a reset process and backend and logs in the way the welcome screen does.
 * It keeps the resulting sid for calls made straight through QdRequestManager. A game screen is
 * opened through launch, which records its controller so close can destroy it; the test then taps
 * real views and waits with until while the backend's replies arrive. Prize dialogs are found by
 * shown, which looks inside each top-level fragment's child manager and takes only dialogs whose
 * views are ready. For the used-up cases, spend uses up the day's draws over the network before
 * the screen opens, so the page sees a zero count from the start.
 */
package com.garrilix.yundong.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.HomeViewPageEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.StartSupport;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.dialog.BaseDialogFragment;
import com.garrilix.yundong.dialog.fragment.CircleLotteryDialogFragment;
import com.garrilix.yundong.dialog.fragment.GameGoldDialogFragment;
import com.garrilix.yundong.dialog.fragment.GoldDialogFragment;
import com.garrilix.yundong.dialog.fragment.GoldIdiomDialogFragment;
import com.garrilix.yundong.dialog.fragment.GuessSizeDialogFragment;
import com.garrilix.yundong.dialog.fragment.LuckyFlopGoldDialogFragment;
import com.garrilix.yundong.dialog.fragment.RulesDialogFragment;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.garrilix.yundong.listener.MessageListener;
import com.garrilix.yundong.lottery.activity.CircleLotteryActivity;
import com.garrilix.yundong.lottery.activity.GuessIdiomActivity;
import com.garrilix.yundong.lottery.activity.GuessSizeActivity;
import com.garrilix.yundong.lottery.activity.LuckyFlopActivity;
import com.garrilix.yundong.lottery.activity.LuckyRedActivity;
import com.garrilix.yundong.lottery.fragment.CircleLotteryFragment;
import com.garrilix.yundong.lottery.fragment.GuessIdiomFragment;
import com.garrilix.yundong.lottery.fragment.GuessSizeFragment;
import com.garrilix.yundong.lottery.fragment.LuckyRedFragment;
import com.garrilix.yundong.network.QdRequestManager;
import com.garrilix.yundong.testsupport.Backend;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The five mini-games, each from its own Activity against the backend stand-in: the page
 * shows the draws left, a play reaches the server, the prize dialog shows the coins and the
 * double-with-video path grants them again; then the "no draws left" answers.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /**
     * Holds only the latest screen: close destroys this one, so a test that opens a second game
     * must call closeActivity first.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * The uid the implicit login stored, used to spend draws and to read the balance straight from
     * the server.
     */
    private String sid;

    @Before
    public void freshUser() throws Exception {
        // Process state is reset first, then the click gates, then the backend, so the login below
        // creates a new user with full draw counts.
        StartSupport.freshProcess();
        waitOutClickGates();
        Backend.reset();
        // No listener is passed. The stored sid is the only sign that the reply arrived, so it is
        // polled next.
        new AppConfigModel(null).loadConfig("");   // the device's implicit login, as WelcomeActivity does
        assertTrue(until(() -> !TextUtils.isEmpty(SpUtils.getString("sid", RuntimeEnvironment.getApplication()))));
        sid = SpUtils.getString("sid", RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        // closeActivity leaves this null, so a screen is never destroyed twice.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        waitOutClickGates();   // the next test class starts with open gates too
    }

    // ------------------------------------------------------------------ one play per game

    @Test
    public void circleLottery_spinLandsOnAPrize_andTheDoubleIsGranted() {
        FragmentActivity a = launch(CircleLotteryActivity.class);
        TextView left = a.findViewById(R.id.residue_times);
        // A new user starts with 20 spins; the wait also proves that the page has loaded its data.
        assertTrue(until(() -> "20".equals(text(left))));
        a.findViewById(R.id.choose_auto).performClick();   // auto lottery off: one draw per tap
        // The first child of the wheel view is the spin button.
        View go = ((ViewGroup) a.findViewById(R.id.wheelSurfView)).getChildAt(0);
        CircleLotteryDialogFragment prize = null;
        // Up to 15 spins, stopping at the first one that shows a coin dialog; a spin that wins no
        // coins shows no dialog here.
        for (int draws = 1; prize == null && draws <= 15; draws++) {
            waitOutClickGates();
            go.performClick();
            // After spin n the count must read 20 - n: after the third spin it reads "17".
            String expected = String.valueOf(20 - draws);
            assertTrue(until(() -> expected.equals(text(left))));   // the drawn result arrived
            advance(6000);                                          // the wheel spins 4 s, then reports
            prize = shown(a, CircleLotteryDialogFragment.class);
        }
        assertNotNull("no coin prize in 15 draws", prize);
        // The coins come from the draw result the dialog holds, so the text check works whatever
        // the server drew.
        int gold = prize.resultData.getGold();
        assertTrue(text(prize.goldTv).contains(String.valueOf(gold)));
        assertDoubled(prize, prize.goldTv, prize.userGoldTv, gold);
    }

    @Test
    public void luckyRed_openedPacketShowsItsCoins() {
        FragmentActivity a = launch(LuckyRedActivity.class);
        TextView left = a.findViewById(R.id.todayNumTv);
        // A new user starts with 15 packets; the count ends in a suffix, so the full string is
        // compared.
        assertTrue(until(() -> "15个".equals(text(left))));
        RecyclerView cards = a.findViewById(R.id.recyclerView);
        GameGoldDialogFragment prize = null;
        for (int draws = 1; prize == null && draws <= 9; draws++) {
            waitOutClickGates();
            // Draw n taps card n - 1, so each draw opens a different packet and up to nine cards
            // must be laid out.
            cards.getChildAt(draws - 1).performClick();
            // For example, after the second draw the count reads "13个".
            String expected = (15 - draws) + "个";
            assertTrue(until(() -> expected.equals(text(left))));   // drawn, and the page reloaded
            advance(2000);
            prize = shown(a, GameGoldDialogFragment.class);
        }
        assertNotNull("no coin packet in 9 draws", prize);
        assertTrue(text(prize.goldText).contains(String.valueOf(prize.gold)));
        assertDoubled(prize, prize.goldText, prize.userGoldText, prize.gold);
    }

    @Test
    public void guessIdiom_wrongThenRightAnswer() throws Exception {
        FragmentActivity a = launch(GuessIdiomActivity.class);
        TextView left = a.findViewById(R.id.todayNumTv);
        ViewGroup options = a.findViewById(R.id.answerLLy);
        // Four answer options mean the first question has loaded.
        assertTrue(until(() -> options.getChildCount() == 4));
        assertEquals("今日剩余次数：30次", text(left));

        // A wrong answer is given first, so the right answer after it is still the user's first
        // prize and the balance equals that prize.
        GoldIdiomDialogFragment dialog = answer(a, false);
        assertEquals("很遗憾，回答错误！", text(dialog.goldTv));
        dialog.closeView.performClick();   // closing it loads the next question
        // Both must hold: the count has dropped by one and the first option is enabled again,
        // which shows the next question is ready.
        assertTrue(until(() -> "今日剩余次数：29次".equals(text(left)) && options.getChildAt(0).isEnabled()));

        dialog = answer(a, true);
        assertTrue(text(dialog.goldTv).startsWith("恭喜获得"));
        assertEquals(1, dialog.goldTv.getLineCount()); // the whole "恭喜获得N金币" on one line
        // The balance shown equals this answer's coins, because the wrong answer before it earned
        // nothing.
        assertEquals(String.valueOf(dialog.answer.getGold()), text(dialog.userGoldTv));
        assertTrue(dialog.answer.getGold() > 0);
    }

    @Test
    public void guessSize_cardFlipsToTheServersResult() {
        FragmentActivity a = launch(GuessSizeActivity.class);
        TextView left = a.findViewById(R.id.todayNumTv);
        assertTrue(until(() -> "今日剩余次数：20次".equals(text(left))));
        // BIG is chosen; the dialog then shows the server's result, which the two cards must agree
        // with.
        a.findViewById(R.id.bigBtn).performClick();
        assertTrue(until(() -> shown(a, GuessSizeDialogFragment.class) != null));
        GuessSizeDialogFragment dialog = shown(a, GuessSizeDialogFragment.class);
        int card = Integer.parseInt(text(a.findViewById(R.id.frontCardTv)));
        int flipped = Integer.parseInt(text(a.findViewById(R.id.flipCardTv)));
        // A type of "1" in the round's data counts as a win.
        boolean won = "1".equals(dialog.data.getType());
        assertEquals(won, flipped > card);   // BIG was chosen: a win flips a bigger number
        assertEquals(won ? "恭喜猜对啦" : "很遗憾", text(dialog.coinTitle));
        dialog.getBtn.performClick();
        // Closing the dialog reloads the page, and the count shows the round spent.
        assertTrue(until(() -> "今日剩余次数：19次".equals(text(left))));   // closing reloads the page
    }

    @Test
    public void guessSize_resultArrivingWhileStateIsSaved_showsOnResume() {
        FragmentActivity a = launch(GuessSizeActivity.class);
        assertTrue(until(() -> "今日剩余次数：20次".equals(text(a.findViewById(R.id.todayNumTv)))));
        GuessSizeFragment game = (GuessSizeFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(GuessSizeFragment.class::isInstance).findFirst().get();
        a.findViewById(R.id.bigBtn).performClick();
        // The tap is followed straight away by pause and saving state, so the reply lands after
        // the state has been saved. Showing a DialogFragment then would throw
        // IllegalStateException, so the fragment records it in pendingDialog.
        controller.pause().saveInstanceState(new Bundle());
        assertTrue(until(() -> game.pendingDialog));
        waitOutClickGates();
        // On resume the held round must be shown, with its data attached.
        controller.resume();
        assertTrue(until(() -> shown(a, GuessSizeDialogFragment.class) != null));
        assertNotNull(shown(a, GuessSizeDialogFragment.class).data);
    }

    @Test
    public void luckyFlop_flippedCardShowsItsCoins() {
        FragmentActivity a = launch(LuckyFlopActivity.class);
        TextView left = a.findViewById(R.id.todayNumTv);
        assertTrue(until(() -> "今日剩余次数：15次".equals(text(left))));
        // The rules dialog is opened and closed first; the card taps below must still work after
        // it.
        a.findViewById(R.id.ruleTv).performClick();
        assertTrue(until(() -> shown(a, RulesDialogFragment.class) != null));
        assertEquals("活动规则", text(shown(a, RulesDialogFragment.class).titleTv));
        shown(a, RulesDialogFragment.class).closeBtn.performClick();
        RecyclerView cards = a.findViewById(R.id.LFRecyclerView);
        LuckyFlopGoldDialogFragment prize = null;
        for (int draws = 1; prize == null && draws <= 12; draws++) {
            waitOutClickGates();
            // draws % 6 taps children 1 to 5 and then 0, so six cards are needed and each is
            // tapped again six draws later: draw 6 taps child 0 and draw 7 taps child 1 again.
            cards.getChildAt(draws % 6).performClick();
            StartSupport.sleep(1100);   // the flip's own click gate counts real time: the card flies for 1 s
            String expected = "今日剩余次数：" + (15 - draws) + "次";
            assertTrue(until(() -> expected.equals(text(left))));
            advance(3000);   // the card flies to the centre and flips
            prize = shown(a, LuckyFlopGoldDialogFragment.class);
        }
        // Up to 12 flips may show no coin card before the test gives up.
        assertNotNull("no coin card in 12 draws", prize);
        int gold = prize.luckyFlopInfo.getGold();
        assertTrue(text(prize.goldTv).contains(String.valueOf(gold)));
        assertDoubled(prize, prize.goldTv, prize.userGoldTv, gold);
    }

    @Test
    public void playAppRewardInsideAGame_isClaimedFromTheServer() {
        FragmentActivity a = launch(CircleLotteryActivity.class);
        assertTrue(until(() -> "20".equals(text(a.findViewById(R.id.residue_times)))));
        // The event names the lottery position and is posted as an ad SDK's install task would
        // post it, with the wheel page already loaded.
        GoldEvent installed = new GoldEvent(true, "sdkAppInstall", GoldEvent.POSITION_LOTTERY, "");
        EventBus.getDefault().post(installed);   // what an ad SDK's install task reports
        // The dialog must be shown and its root visible, because it can be added before its
        // content shows.
        assertTrue(until(() -> shown(a, GoldDialogFragment.class) != null
                && shown(a, GoldDialogFragment.class).rootView.getVisibility() == View.VISIBLE));
        TextView gold = shown(a, GoldDialogFragment.class).rootView.findViewById(R.id.goldTv);
        assertTrue(text(gold).startsWith("恭喜获得"));
    }

    @Test
    public void homeTabs_hostTheSameGames() {
        FragmentActivity a = launch(HomeActivity.class);
        // Each page event switches the home pager; tab then waits until that page's fragment has a
        // view.
        EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_DZP_PAGE));
        View wheel = tab(a, CircleLotteryFragment.class);
        assertTrue(until(() -> "20".equals(text(wheel.findViewById(R.id.residue_times)))));
        assertEquals(View.GONE, wheel.findViewById(R.id.back).getVisibility());   // nothing to go back to
        // Turns auto spin off, so the single tap below spends exactly one draw.
        wheel.findViewById(R.id.choose_auto).performClick();
        ((ViewGroup) wheel.findViewById(R.id.wheelSurfView)).getChildAt(0).performClick();
        // One spin from the home tab takes the count from 20 to 19, just as on the game's own
        // screen.
        assertTrue(until(() -> "19".equals(text(wheel.findViewById(R.id.residue_times)))));

        EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CHB_PAGE));
        assertTrue(until(() -> "15个".equals(text(tab(a, LuckyRedFragment.class).findViewById(R.id.todayNumTv)))));
        EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
        assertTrue(until(() -> ((ViewGroup) tab(a, GuessIdiomFragment.class).findViewById(R.id.answerLLy)).getChildCount() == 4));
    }

    // ------------------------------------------------------------------ no draws left

    @Test
    public void circleLottery_noDrawsLeft_showsTheUsedUpTip() {
        // All 20 spins are spent through the network layer before the screen opens.
        spend(20, m -> new QdRequestManager().getCircleLotteryResult(sid, m));
        FragmentActivity a = launch(CircleLotteryActivity.class);
        TextView left = a.findViewById(R.id.residue_times);
        // The rule text is awaited as well as the zero count, so the page has finished loading
        // before the tap.
        assertTrue(until(() -> "0".equals(text(left)) && !TextUtils.isEmpty(text(a.findViewById(R.id.circleRuleTv)))));
        a.findViewById(R.id.choose_auto).performClick();
        ((ViewGroup) a.findViewById(R.id.wheelSurfView)).getChildAt(0).performClick();
        assertTrue(until(() -> "本日抽奖次数已用尽".equals(ShadowToast.getTextOfLatestToast())));   // the server's 302
        // A refused spin must not show a prize dialog.
        assertNull(shown(a, CircleLotteryDialogFragment.class));
    }

    @Test
    public void luckyRedAndFlop_noDrawsLeft_areRefusedOnTheDevice() {
        spend(15, m -> new QdRequestManager().playLuckyRed(sid, m));
        FragmentActivity a = launch(LuckyRedActivity.class);
        // Zero packets left: the tap below must be answered with a toast and no request.
        assertTrue(until(() -> "0个".equals(text(a.findViewById(R.id.todayNumTv)))));
        ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        assertTrue(until(() -> "今日抽红包次数已用完，请明天再来！".equals(ShadowToast.getTextOfLatestToast())));
        // The first screen is destroyed before the second opens, because the controller field
        // holds only one screen.
        closeActivity();

        spend(15, m -> new QdRequestManager().playLuckyFlop(sid, m));
        FragmentActivity b = launch(LuckyFlopActivity.class);
        assertTrue(until(() -> "今日剩余次数：0次".equals(text(b.findViewById(R.id.todayNumTv)))));
        waitOutClickGates();
        ((RecyclerView) b.findViewById(R.id.LFRecyclerView)).getChildAt(0).performClick();
        assertTrue(until(() -> "今日翻牌次数已用完，请明天再来！".equals(ShadowToast.getTextOfLatestToast())));
        // Gives any flip animation time to finish before checking that no prize dialog appeared.
        advance(3000);
        assertNull(shown(b, LuckyFlopGoldDialogFragment.class));
    }

    @Test
    public void guessSizeAndIdiom_noDrawsLeft_showNoRoundAndNoError() {
        spend(20, m -> new QdRequestManager().playGuessSize(sid, m));
        FragmentActivity a = launch(GuessSizeActivity.class);
        assertTrue(until(() -> "今日剩余次数：0次".equals(text(a.findViewById(R.id.todayNumTv)))));
        a.findViewById(R.id.bigBtn).performClick();
        advance(3000);   // the server answers 302 "used up": no round, and no error toast for it
        assertNull(shown(a, GuessSizeDialogFragment.class));
        // Only the generic failure toast is ruled out; any other toast, or none, is accepted.
        assertFalse("获取数据失败，请再试！".equals(ShadowToast.getTextOfLatestToast()));
        closeActivity();

        // Each loop fetches a question and submits its first option's id. Right or wrong, every
        // answer spends one of the 30 turns.
        for (int i = 0; i < 30; i++) {   // answer 30 questions through the network layer
            JsonObject q = call(m -> new QdRequestManager().requestPuzzleQuestion(sid, m));
            String id = q.getAsJsonArray("options").get(0).getAsJsonObject().get("id").getAsString();
            call(m -> new QdRequestManager().submitPuzzleAnswer(sid, q.get("id").getAsString(), id, m));
        }
        FragmentActivity b = launch(GuessIdiomActivity.class);
        TextView hint = b.findViewById(R.id.hintTv);
        // The visible hint shows that the page has handled the zero count; the count and the empty
        // option row are then checked.
        assertTrue(until(() -> hint.getVisibility() == View.VISIBLE));
        assertEquals("今日剩余次数：0次", text(b.findViewById(R.id.todayNumTv)));
        assertEquals(0, ((ViewGroup) b.findViewById(R.id.answerLLy)).getChildCount());
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the dialog's double button: the reward video plays (ad stand-in), the server grants the prize again. */
    private void assertDoubled(BaseDialogFragment dialog, TextView goldTv, TextView totalTv, int gold) {
        // For example, a 30-coin prize shows a balance of "30" before the tap and "60" afterwards.
        assertEquals(String.valueOf(gold), text(totalTv));   // a fresh user: the balance is this prize
        int before = serverGold();
        waitOutClickGates();   // a video may have played for an earlier draw: 10 s between videos
        dialog.rootView.findViewById(R.id.doubleBtnIv).performClick();
        assertTrue(until(() -> text(goldTv).contains(String.valueOf(2 * gold))));
        assertEquals(String.valueOf(2 * gold), text(totalTv));
        // The server's balance is read before the tap, so the second grant must add exactly gold
        // more and nothing else.
        assertEquals(before + gold, serverGold());
    }

    /**
     * The app's click gates (ClickIntervalUtils) compare wall-clock times a second or more apart:
     * as if the user waited that long before the next tap.
     */
    private static void waitOutClickGates() {
        // getFields returns only public fields, so setLong needs no setAccessible. Long fields
        // whose names contain "Interval" are the gate lengths and are left alone.
        try {
            for (Field f : ClickIntervalUtils.class.getFields()) {
                if (f.getType() == long.class && Modifier.isStatic(f.getModifiers()) && !f.getName().contains("Interval")) {
                    f.setLong(null, 0);
                }
            }
        } catch (IllegalAccessException e) {
            // Wrapping the checked exception lets setUp, tearDown and the loops call this without
            // declaring it.
            throw new AssertionError(e);
        }
    }

    private FragmentActivity launch(Class<? extends FragmentActivity> type) {
        ActivityController<? extends FragmentActivity> c = Robolectric.buildActivity(type).setup();
        controller = c;
        // Idling after setup runs the main-thread work that creation posted before the test reads
        // any view.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private void closeActivity() {
        // Destroys the current screen and reopens the click gates; nulling the field then keeps
        // the @After call from destroying it again.
        close();
        controller = null;
    }

    /**
     * Taps the first option whose match with the hidden character equals right, so false picks the
     * first wrong option. If none fits, nothing is tapped and the wait below fails.
     */
    private GoldIdiomDialogFragment answer(FragmentActivity a, boolean right) throws Exception {
        ViewGroup blanks = a.findViewById(R.id.questionLLy);
        ViewGroup options = a.findViewById(R.id.answerLLy);
        String word = rightWord(blanks);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView o = (TextView) options.getChildAt(i);
            if (word.equals(text(o)) == right) {
                waitOutClickGates();
                o.performClick();
                break;
            }
        }
        assertTrue(until(() -> shown(a, GoldIdiomDialogFragment.class) != null));
        return shown(a, GoldIdiomDialogFragment.class);
    }

    /** The hidden character of the idiom on screen, from the stand-in's question file. */
    private String rightWord(ViewGroup blanks) throws Exception {
        // The question file is read from the test classpath each time.
        JsonObject file = JsonParser.parseReader(new InputStreamReader(getClass().getClassLoader()
                .getResourceAsStream("com/garrilix/yundong/server/idioms.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : file.getAsJsonArray("list")) {
            String idiom = e.getAsJsonObject().get("idiom").getAsString();
            int blank = e.getAsJsonObject().get("blank").getAsInt();
            // An idiom matches only if its length equals the number of blank views, every shown
            // character equals the idiom's, and the blank position is empty. For a four-character
            // idiom with blank 2, views 0, 1 and 3 must show characters and view 2 must be empty,
            // and the character at index 2 is returned.
            boolean match = idiom.length() == blanks.getChildCount();
            for (int i = 0; match && i < idiom.length(); i++) {
                String shown = text(blanks.getChildAt(i));
                match = i == blank ? shown.isEmpty() : shown.equals(String.valueOf(idiom.charAt(i)));
            }
            if (match) {
                return String.valueOf(idiom.charAt(blank));
            }
        }
        throw new AssertionError("question not in the file");
    }

    /** The user's balance on the server, read the way the app reads it (Index/appConfig). */
    private int serverGold() {
        // onReply marks the load as done whatever its code; a failure only lets the wait below run
        // out.
        boolean[] done = new boolean[1];
        new AppConfigModel(new MessageListener() {
            @Override
            public void onRequestFailed(String message) {
            }

            @Override
            public void onReply(int code, String message) {
                done[0] = true;
            }
        }).loadConfig(sid);
        assertTrue(until(() -> done[0]));
        // The balance comes from the static config that loadConfig refreshes, read as a string and
        // parsed.
        return Integer.parseInt(AppConfigModel.appConfig.getUserData().getGold());
    }

    /** Plays n rounds through the network layer, as another device session would. */
    private void spend(int n, StartSupport.Request request) {
        // Each call waits for its reply before the next one, so the draws are spent one after
        // another; the results are discarded.
        for (int i = 0; i < n; i++) {
            call(request);
        }
    }

    private JsonObject call(StartSupport.Request request) {
        // The reply is turned into JSON and read back as a JsonObject, so callers read fields by
        // name whatever bean type the request returns.
        return JsonParser.parseString(new com.google.gson.Gson().toJson(StartSupport.call(request))).getAsJsonObject();
    }

    private static View tab(FragmentActivity a, Class<? extends Fragment> type) {
        // Waits until some fragment of the type has a view, because a pager page may be created
        // only after the page event; then returns the first one's view.
        assertTrue(until(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null)));
        return a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    private static <T extends Fragment> T shown(FragmentActivity a, Class<T> type) {
        // Only the child managers of top-level fragments are searched, so a dialog shown by the
        // activity's own fragment manager is not found.
        for (Fragment host : a.getSupportFragmentManager().getFragments()) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isAdded() && f.getView() != null
                        && (!(f instanceof BaseDialogFragment) || ((BaseDialogFragment) f).isViewReady())) {
                    return type.cast(f);
                }
            }
        }
        return null;
    }

    private static String text(View v) {
        // A missing view reads as an empty string, so until's conditions can be polled before the
        // view exists; any view that is not a TextView fails the cast.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    private static boolean until(BooleanSupplier cond) {
        // Returns false once the 20000 limit runs out, which every caller passes to assertTrue.
        return StartSupport.advanceUntil(cond, 20000);
    }

    private static void advance(long ms) {
        // Virtual time moves in 100 ms steps with 5 ms of real sleep after each, so background
        // threads can deliver; advance(6000) is 60 steps and about 300 ms of real time.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            StartSupport.sleep(5);
        }
    }
}
