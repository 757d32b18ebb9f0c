/*
 * Exercises the withdrawal screen against the local test backend and a loopback HTTP server that
 * answers the WeChat OAuth calls. Each test starts from a reset backend and a fresh process, logs
 * in once to get a uid that doubles as the sid, and tops that user's gold up to 5000. Helpers then
 * move the account to a known stage (bound, or bound and verified) through the app's own models
 * before WithDrawActivity is opened. Results are read from the screen's public fields, the latest
 * Robolectric dialog and the dialog fragment tagged UserVerifyDialog, and waits run StartSupport's
 * idle loops so background replies can reach the main thread.
 */
package com.garrilix.yundong.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.garrilix.yundong.Bean.AppConfigBean;
import com.garrilix.yundong.Bean.WechatBean;
import com.garrilix.yundong.R;
import com.garrilix.yundong.StartSupport;
import com.garrilix.yundong.Ui.WithDrawActivity;
import com.garrilix.yundong.Ui.WithDrawDataActivity;
import com.garrilix.yundong.Ui.model.BindWxModel;
import com.garrilix.yundong.Ui.model.UserVerifyModel;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.SpHelper;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.garrilix.yundong.listener.MessageListener;
import com.garrilix.yundong.network.QdRequestManager;
import com.garrilix.yundong.testsupport.Backend;
import com.garrilix.yundong.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.luozm.captcha.Captcha;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The wallet: withdraw, bind WeChat, the risk check with its slider captcha, the records, against the
 * backend stand-in. WeChat's OAuth API (consdef.WechatConfig.API_BASE_URL, on this machine) is played by a
 * small local server here; WeChat's app answers through the SDK's own channel into WXEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class WalletJobsTest {
    /**
     * Created by the first setUp and kept for the whole class until stopWeChat. Creating it again
     * on port 18081 while it is still bound would throw.
     */
    private static HttpServer weChat;
    /**
     * Holds every code the token endpoint received. It is appended from the HTTP server's handler
     * threads, hence the copy-on-write list, and it is shared by all tests in the class without
     * ever being cleared.
     */
    private static final List<String> weChatCodes = new CopyOnWriteArrayList<>();
    private Application app;
    private String sid;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        StartSupport.freshProcess();
        app = RuntimeEnvironment.getApplication();
        // Reset before every test so a value left by an earlier test cannot carry over.
        ClickIntervalUtils.showH5AdDialogTime = 0;
        ClickIntervalUtils.enableTxTime = 0;
        // A one-element array lets the anonymous callback hand its result back to this method.
        AppConfigBean[] got = new AppConfigBean[1];
        new QdRequestManager().postOptionalUid("", new QdRequestManager.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result, int status, String msg) {
                got[0] = (AppConfigBean) result;
            }

            @Override
            public void onFailure(boolean body, int status, String msg) {
            }
        });
        // The failure callback records nothing, so a failed login shows up as this wait returning
        // false.
        assertTrue(waitFor(() -> got[0] != null));
        // Set directly so the screens read the config from this login.
        AppConfigModel.appConfig = got[0];
        sid = got[0].getUserData().getUid();
        SpHelper.getInstance(app).putString("sid", sid);
        // Tops the balance up to exactly 5000 gold whatever the new user starts with: a user
        // starting at 1000 gold is seeded 4000. Since 0.3 yuan costs 3000 gold (see the record row
        // checked below), 5000 gold shows as ¥ 0.50.
        Backend.seedGold(sid, 5000 - Integer.parseInt(got[0].getUserData().getGold())); // 0.5 yuan
        if (weChat == null) {
            weChat = playWeChat();
        }
    }

    @AfterClass
    public static void stopWeChat() {
        if (weChat != null) {
            weChat.stop(0);
        }
    }

    @Test
    public void withdrawAnAmountTheBalanceCoversAndTheBalanceDrops() {
        readyToWithdraw();
        WithDrawActivity screen = open();
        assertEquals("¥ 0.50", text(screen, R.id.balanceContentTv));
        tapAmount(screen, 0); // 0.3 yuan, the new-user amount
        assertTrue(waitFor(() -> "提交成功".equals(dialogMessage())));
        // After a success, the result dialog's button closes the screen.
        resultButton().performClick();
        assertTrue(screen.isFinishing());
        // A freshly opened screen reads the balance from the backend again: 5000 − 3000 = 2000
        // gold, shown as ¥ 0.20.
        WithDrawActivity again = open();
        assertEquals("¥ 0.20", text(again, R.id.balanceContentTv));
    }

    @Test
    public void anUnboundAccountBindsWeChatThroughTheAuthCode() {
        // Only the setUp login has run here, so the account is unbound and tapping an amount first
        // asks for a bind.
        WithDrawActivity screen = open();
        assertEquals("立即绑定", text(screen, R.id.bind_wx));
        tapAmount(screen, 0);
        assertEquals("绑定微信", dialogMessage());
        resultButton().performClick(); // SendAuth to WeChat (not installed here: nothing answers by itself)

        // WeChat's app answers the sign-in through the SDK's channel to the app's WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-1";
        resp.state = "wechat_sdk_bind";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // Robolectric records the activity start instead of running it, so the test takes that
        // intent and builds WXEntryActivity from it.
        assertTrue(MMessageActV2.send(app, args));
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();

        // The bound label appears only after WXEntryActivity has exchanged the code with the
        // loopback server and the backend has stored the profile, hence the wait.
        assertTrue(waitFor(() -> "已绑定".equals(text(screen, R.id.bind_wx))));
        assertEquals(List.of("code-1"), weChatCodes);
        // The nickname carries the code through the whole chain: code-1 becomes the token
        // t-code-1, and the profile handler strips the two-character prefix back to code-1 and
        // names the user after it.
        assertEquals("已绑定微信 微信用户code-1", text(screen, R.id.bind_wx_tips));
        assertEquals("已绑定微信 微信用户code-1", text(open(), R.id.bind_wx_tips)); // the backend holds it
    }

    @Test
    public void anAccountInRiskStatusPassesTheSliderAndTheWithdrawalGoesThrough() {
        // The account is bound but never verified, so the first tap opens the slider captcha
        // instead of submitting.
        bind();
        WithDrawActivity screen = open();
        tapAmount(screen, 0);
        Captcha captcha = captcha(screen);
        slide(captcha, true);
        assertTrue(waitFor(() -> !captchaShown(screen)));
        advance(2000); // the screen re-submits 1.5 s after the pass
        assertTrue(waitFor(() -> "提交成功".equals(dialogMessage())));
        // Exactly one record proves the re-submission went through once.
        assertEquals(1, records().getAdapter().getCount());
    }

    @Test
    public void recordsListTheWithdrawal() {
        readyToWithdraw();
        WithDrawActivity screen = open();
        tapAmount(screen, 0);
        assertTrue(waitFor(() -> "提交成功".equals(dialogMessage())));
        screen.findViewById(R.id.withdrawRecordTv).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WithDrawDataActivity.class.getName(), intent.getComponent().getClassName());
        WithDrawDataActivity records = Robolectric.buildActivity(WithDrawDataActivity.class, intent).setup().get();
        ListView list = records.findViewById(R.id.withdraw_list);
        // Records are fetched asynchronously, so the wait is for the single withdrawal to appear.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("提现金额：0.3元", ((TextView) row.findViewById(R.id.ad_name)).getText().toString());
        // Matches the rate used in setUp: 0.3 yuan costs 3000 gold.
        assertEquals("扣除金币：3000", ((TextView) row.findViewById(R.id.gold)).getText().toString());
        assertEquals("提现状态：审核中", ((TextView) row.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void anAmountTheBalanceDoesNotCoverIsRefused() {
        readyToWithdraw();
        WithDrawActivity screen = open();
        // The 5000 gold (0.5 yuan) balance cannot cover 10 yuan, so the refusal dialog appears and
        // no record is written.
        tapAmount(screen, 2); // 10 yuan
        assertEquals("提交失败，余额不足", dialogMessage());
        assertEquals("做任务", ((TextView) resultButton()).getText().toString());
        assertEquals(0, records().getAdapter().getCount());
    }

    @Test
    public void aFailedRiskCheckBlocksTheWithdrawalUntilNoAttemptsAreLeft() {
        bind();
        WithDrawActivity screen = open();
        tapAmount(screen, 0);
        Captcha captcha = captcha(screen);
        // Each wrong slide uses one attempt. The short advance lets the screen handle one failure
        // before the next slide.
        for (int i = 0; i < 3; i++) { // the backend grants 3 attempts
            slide(captcha, false);
            advance(100);
        }
        assertTrue(waitFor(() -> !captchaShown(screen)));
        advance(2000);
        // checkNum reaching 0 is the screen's own count of remaining attempts, refreshed after the
        // dialog closes.
        assertTrue(waitFor(() -> screen.userInfo.getCheckNum() == 0));
        tapAmount(screen, 0);
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("系统检测账号状态异常")));
        // Once no attempts are left, a tap produces only the toast: no result dialog and no
        // record.
        assertNull(dialogMessage());
        assertEquals(0, records().getAdapter().getCount());
    }

    // ---------------------------------------------------------------- helpers

    /** WeChat's OAuth API as the screen calls it: a token for a code, then the profile for that token. */
    private static HttpServer playWeChat() throws Exception {
        // Bound to the loopback address on port 18081. All /sns/ paths share one handler, which
        // tells the token request from the profile request by the path suffix.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18081), 0);
        server.createContext("/sns/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String body;
            if (exchange.getRequestURI().getPath().endsWith("access_token")) {
                String code = param(query, "code");
                weChatCodes.add(code);
                // The openid and token are built from the code, so every later step can be traced
                // back to it.
                body = "{\"openid\":\"o-" + code + "\",\"access_token\":\"t-" + code + "\",\"expires_in\":7200}";
            } else {
                // Drops the two-character "t-" prefix to recover the code from the token.
                String code = param(query, "access_token").substring(2);
                body = "{\"openid\":\"" + param(query, "openid") + "\",\"unionid\":\"u-" + code
                        + "\",\"nickname\":\"微信用户" + code + "\",\"sex\":2,\"province\":\"广东\",\"city\":\"深圳\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The declared length is the UTF-8 byte count, not the string length, because the
            // profile body contains multi-byte characters.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /**
     * Returns the first exact name= match, with the value as it appears and not URL-decoded.
     * Returns null when the name is absent.
     */
    private static String param(String query, String name) {
        for (String kv : query.split("&")) {
            if (kv.startsWith(name + "=")) {
                return kv.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** A bound account through the app's own model (what binding WeChat ends with). */
    private void bind() {
        // A fixed profile, bound directly through BindWxModel without going through the OAuth
        // exchange.
        WechatBean bean = new Gson().fromJson("{\"openid\":\"o-1\",\"unionid\":\"u-1\",\"nickname\":\"小明\",\"sex\":1}",
                WechatBean.class);
        int[] code = {0};
        new BindWxModel(messages(code)).bindWechat(sid, bean);
        // A reply code of 200 ends the wait. A failed request sets −1, and the wait then times out
        // and fails the assertion.
        assertTrue(waitFor(() -> code[0] == 200));
    }

    /** Bound, and the risk check already passed (what the risk check ends with). */
    private void readyToWithdraw() {
        bind();
        int[] type = {0};
        new UserVerifyModel(messages(type)).verifyUser(sid, "1");
        // Reply code 1 is the value the wait treats as a passed check.
        assertTrue(waitFor(() -> type[0] == 1));
    }

    /**
     * Writes every reply code into the array, and −1 on a failed request, so callers can wait on
     * one field.
     */
    private static MessageListener messages(int[] code) {
        return new MessageListener() {
            @Override
            public void onRequestFailed(String message) {
                code[0] = -1;
            }

            @Override
            public void onReply(int c, String msg) {
                code[0] = c;
            }
        };
    }

    private WithDrawActivity open() {
        // Clears earlier dialogs so dialogMessage and resultButton only see dialogs from this
        // screen.
        ShadowDialog.reset();
        WithDrawActivity screen = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        // The screen is ready only when the backend has answered: user info is loaded and the
        // amount grid has child views.
        assertTrue(waitFor(() -> screen.userInfo != null && screen.withdrawGridView.getChildCount() > 0));
        return screen;
    }

    /** Taps the withdrawal amount at this place of the grid (the backend's amounts: 0.3, 10, ...). */
    private void tapAmount(WithDrawActivity screen, int position) {
        GridView grid = screen.withdrawGridView;
        List<?> rules = screen.withdrawRules;
        assertTrue(rules.size() > position);
        // Uses the grid's real child view so the item listener gets what a touch would give. The
        // size check fails first if the backend returned fewer amounts than the position.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        StartSupport.idle();
    }

    private Captcha captcha(WithDrawActivity screen) {
        assertTrue(waitFor(() -> captchaShown(screen)));
        // The captcha lives in the dialog fragment's view, not in the activity's layout.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("UserVerifyDialog");
        return dialog.getView().findViewById(R.id.captCha);
    }

    private static boolean captchaShown(WithDrawActivity screen) {
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("UserVerifyDialog");
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    /** Slides the block onto the gap (or away from it) and lets go, as a finger does. */
    private static void slide(Captcha captcha, boolean onTheGap) {
        // Measured and laid out at a fixed 600 by 300, so widths and the gap's translation are
        // real numbers to compute from.
        ViewGroup board = (ViewGroup) captcha.getChildAt(0);
        board.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 600, 300);
        View gap = board.getChildAt(0);
        int travel = board.getWidth() - board.getChildAt(1).getLayoutParams().width;
        // Converts the gap's offset into seek-bar progress as a percent of the distance the block
        // can travel. Example: board 600 wide, block 100 → travel 500; a gap at translation 250
        // gives target 50.
        int target = Math.round(gap.getTranslationX() * 100f / travel);
        SeekBar bar = (SeekBar) captcha.getChildAt(2);
        // The listener is taken from the shadow so start and stop tracking run in the same order
        // as a drag.
        SeekBar.OnSeekBarChangeListener finger = shadowOf(bar).getOnSeekBarChangeListener();
        finger.onStartTrackingTouch(bar);
        // A wrong slide goes to the end farther from the gap: target 50 slides to 100, target 51
        // slides to 0.
        bar.setProgress(onTheGap ? target : (target > 50 ? 0 : 100));
        finger.onStopTrackingTouch(bar);
    }

    /** The records screen's list once the backend answered. */
    private static ListView records() {
        // A new records screen on every call, so the list reflects the backend's current state.
        WithDrawDataActivity records = Robolectric.buildActivity(WithDrawDataActivity.class).setup().get();
        ListView list = records.findViewById(R.id.withdraw_list);
        // Waits for either outcome, a filled list or the visible empty view, so an empty result
        // also returns.
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 0 || records.emptyTv.getVisibility() == View.VISIBLE));
        return list;
    }

    /** The message of the withdrawal result dialog on screen, or null. */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog exists, when it is hidden, or when it has no tv_msg view (some other
        // dialog).
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.tv_msg) == null) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString();
    }

    private static View resultButton() {
        // Takes the latest dialog to be the result dialog; callers check dialogMessage first.
        return ShadowDialog.getLatestDialog().findViewById(R.id.three_bei_btn);
    }

    private static String text(WithDrawActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean waitFor(BooleanSupplier cond) {
        // Default limit of 8 s.
        return waitFor(cond, 8000);
    }

    private static boolean waitFor(BooleanSupplier cond, long ms) {
        return StartSupport.idleUntil(cond, ms);
    }

    private static void advance(long ms) {
        // Moves only the main looper's virtual time; background threads are not waited for here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
