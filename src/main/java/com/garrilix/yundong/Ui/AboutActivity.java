/*
 * Shows the app version and runs account deregistration through two dialogs. The destroy button
 * opens a confirmation dialog whose confirm button stays disabled while a one-second countdown
 * runs on the main thread; confirming sends DestroyAccountModel the session id stored under "sid".
 * A 200 reply, or a failure whose message contains "timeout", opens a second, non-cancelable
 * dialog with its own countdown, and its exit button clears "sid", posts a LogoutEvent on EventBus
 * and finishes. Fields such as countdown, confirmBtn, exitCountdown, exitBtn and progressDialog
 * carry state between dialog setup, the repeating countdown callbacks and the network callbacks.
 */
package com.garrilix.yundong.Ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.yundong.Bean.LogoutEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.model.DestroyAccountModel;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpHelper;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.View.BaseDialog;
import com.garrilix.yundong.View.ProgressDialog2;
import com.garrilix.yundong.base.BaseActivity;
import com.garrilix.yundong.listener.MessageListener;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;

import org.greenrobot.eventbus.EventBus;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {
    public Context context;
    //软件当前的版本号
    public TextView versionTv;
    public Button confirmBtn;
    /**
     * Seconds left before confirmBtn is enabled; reset to 5 each time the destroy dialog opens and
     * lowered by each countdown tick.
     */
    public int countdown;
    public BaseDialog destroyDialog;
    public int exitCountdown;
    public Button exitBtn;
    public ProgressDialog2 progressDialog;
    /**
     * Recorded when the request starts and used only in the debug log.
     */
    public long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        initStatusBar();
        context = this;
        ImageView about_back = findViewById(R.id.about_back);
        Button destroyAccountBtn = findViewById(R.id.destroyAccountBtn);
        about_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        destroyAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDestroyDialog();
            }
        });
        versionTv = findViewById(R.id.soft_versionName);
        versionTv.setText("版本: "+ SpUtils.getVersionName(context));
    }

    public final void logout() {
        // Created before the request so that whichever callback runs can dismiss it.
        progressDialog = new ProgressDialog2(context, "正在注销...", false, true);
        startTime=System.currentTimeMillis();
        Logger.debug("AboutActivity", "Time Start" + startTime);
        new DestroyAccountModel(new MessageListener() {
            @Override
            public void onRequestFailed(String msg) {
                // The reply may arrive after the user has left; returning early keeps dialogs from
                // being touched on a finishing activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                progressDialog.dismiss();
                // a timed-out request is treated as a completed deregistration
                if (!TextUtils.isEmpty(msg) && msg.contains("timeout")) {
                    showExitDialog();
                } else ToastUtils.postShortToast("网络连接失败，请重试...");
            }

            @Override
            public void onReply(int errorCode, String errorMsg) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                progressDialog.dismiss();
                // Only 200 counts as success; any other code shows the server's message as a
                // toast.
                if (errorCode == 200) {
                    showExitDialog();
                } else {
                    ToastUtils.postShortToast(errorMsg);
                }
            }
        }).destroyAccount(SpUtils.getString("sid", context));
    }

    public final void initStatusBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.fitsSystemWindows(true);
        immersionBar.navigationBarDarkIcon(true);
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.navigationBarColorTransform("#ffffff");
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();
    }

    public final void startDestroyCountdown() {
        // Trace from 5: a tick is posted at 5, 4, 3, 2, 1 and 0, and each tick lowers the value,
        // so after six ticks, about six seconds, countdown is -1 and the else branch enables the
        // button.
        if (countdown >= 0) {
            MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                @Override
                public void run() {
                    countdown--;
                    startDestroyCountdown();
                }
            }, 1000L);
        } else {
            // confirmBtn is assigned only in showDestroyDialog; the check covers the case where it
            // has not been set.
            if (confirmBtn != null)
                confirmBtn.setEnabled(true);
        }
    }

    /**
     * 注销
     */
    public final void showDestroyDialog() {
        // The confirmation dialog can be cancelled and closes on an outside touch, unlike the
        // result dialog.
        destroyDialog = new BaseDialog(this, true);
        destroyDialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(context, R.layout.dialog_destroy_account, null);
        Button cancelBtn = view.findViewById(R.id.leftBtn);
        // Kept in a field so the countdown callback can enable it later.
        confirmBtn = view.findViewById(R.id.rightBtn);
        confirmBtn.setEnabled(false);
        // Resetting before the countdown starts gives each opening of the dialog its own wait
        // before confirming.
        countdown = 5;
        startDestroyCountdown();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroyDialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        destroyDialog.setCustomView(view);
        destroyDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and consumes the event; other keys fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void startExitCountdown() {
        // Same six-tick cycle as startDestroyCountdown, enabling exitBtn once exitCountdown drops
        // to -1.
        if (exitCountdown >= 0) {
            MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                @Override
                public void run() {
                    exitCountdown--;
                    startExitCountdown();
                }
            }, 1000L);
        } else {
            if (exitBtn != null)
                exitBtn.setEnabled(true);
        }
    }

    /**
     * 注销结果
     */
    public final void showExitDialog() {
        // Dismisses the confirmation dialog first so only the result dialog stays on screen.
        if (destroyDialog != null) {
            destroyDialog.dismiss();
        }
        final BaseDialog dialog = new BaseDialog(this, false);
        // Not cancelable and ignores outside touches, so the only way out is exitBtn after its
        // countdown.
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.dialog_destroy_account_exit, null);
        exitBtn = view.findViewById(R.id.exitBtn);
        exitBtn.setEnabled(false);
        exitCountdown = 5;
        startExitCountdown();
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clears the stored session id with an empty string before LogoutEvent lets
                // subscribers react to the logout.
                SpHelper.getInstance(context).putString("sid", "");
                EventBus.getDefault().post(new LogoutEvent(true));

                finish();
            }
        });
        dialog.setCustomView(view);
        dialog.show();
    }
}
