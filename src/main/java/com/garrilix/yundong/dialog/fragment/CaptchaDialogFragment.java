/*
 * Shows a slider captcha in a dialog that cannot be cancelled, and reports a single pass or fail
 * value when the dialog goes away. Captcha callbacks send "1" on success or "0" on failure to
 * UserVerifyModel, which answers through the MessageListener methods of this fragment. Only a
 * reply with code 1 marks the check as passed and closes the dialog. Too many failed tries or the
 * close button also close it, and onDismiss then hands the result (1 or 0) to the
 * StepCountListener. show is wrapped so that a normal show which throws falls back to adding the
 * fragment with a commit that tolerates state loss.
 */
package com.garrilix.yundong.dialog.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.model.UserVerifyModel;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.listener.MessageListener;
import com.garrilix.yundong.listener.StepCountListener;
import com.luozm.captcha.Captcha;

import java.lang.reflect.Field;

/**
 * 滑动验证
 */

public class CaptchaDialogFragment extends DialogFragment implements View.OnClickListener, Captcha.CaptchaListener, MessageListener {

    private Captcha captcha;
    private ImageView closeBtn;
    private Activity activity;
    private String sessionId;
    private UserVerifyModel model;
    /**
     * Stored by showWithFailCount and pushed into the captcha in initViews; stays 0 when show is
     * called directly.
     */
    private int maxFailedCount;
    /**
     * Only onReply with code 1 sets this to 1; every failure path and each new view reset it to 0,
     * and onDismiss reports it.
     */
    private int result;// 验证结果
    private StepCountListener listener;
    /**
     * Set when the view is built and cleared on any dismissal, so isShowing reflects the dialog
     * rather than the fragment's add state.
     */
    private boolean showing;
    private Dialog dialog;// 缓存dialog

    public static CaptchaDialogFragment newInstance() {

        Bundle args = new Bundle();
        CaptchaDialogFragment fragment = new CaptchaDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on each view creation, so every showing starts with result 0; activity must already be
     * set because the session id is read through it.
     */
    private void initViews(View view) {
        showing = true;
        result = 0;
        captcha = (Captcha) view.findViewById(R.id.captCha);
        closeBtn = (ImageView) view.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);
        captcha.setCaptchaListener(this);
        captcha.setMaxFailedCount(maxFailedCount);
        sessionId = SpUtils.getString("sid", activity);
        // The fragment is passed as the MessageListener, so server answers come back to onReply
        // and onRequestFailed.
        model = new UserVerifyModel(this);
    }

    /**
     * 宿主或当前Fragment是否已经不可用
     */
    private boolean isActivityGone() {
        return activity == null || activity.isDestroyed() || activity.isFinishing() || !isAdded() || isDetached();
    }

    public boolean isShowing() {
        return showing;
    }

    private void dismissDialog() {
        // Dismissing with state loss allowed avoids an exception when a callback arrives after the
        // host has saved its state.
        dismissAllowingStateLoss();
        showing = false;
    }

    /**
     * @param listener 需要在dismiss之前设置，不然dismiss之后才设置回调不会执行
     */
    public void setOnVerifyResultListener(StepCountListener listener) {
        this.listener = listener;
    }

    public void showWithFailCount(FragmentManager fragmentManager, String tag, int maxFailedCount) {
        this.maxFailedCount = maxFailedCount;
        show(fragmentManager, tag);
    }

    /**
     * show()失败时通过反射标记状态后以commitAllowingStateLoss添加
     */
    public void showFallback(FragmentManager fragmentManager, String tag) {
        // Sets the DialogFragment flags for "not dismissed" and "shown by this fragment" by
        // reflection, then adds the fragment with commitAllowingStateLoss. If a field cannot be
        // found, the error is printed and the add still goes ahead.
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    private void showToast(String msg) {
        // Dropping the toast when the host or fragment is gone keeps getResources and the toast
        // helper from running on a dead screen.
        if (isActivityGone()) {
            return;
        }
        // Centres this toast only, then puts the shared offset back to bottom-centre for later
        // toasts.
        ToastUtils.setToastOffset(Gravity.CENTER, 0, 0);
        ToastUtils.postShortToast(msg);
        ToastUtils.setToastOffset(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // 验证操作
    @Override
    public String onAccess(long time) {
        // Success is only reported here; result stays unchanged until onReply confirms it with
        // code 1.
        model.verifyUser(sessionId, "1");
        return null;
    }

    // 验证失败
    @Override
    public String onFailed(int count) {
        result = 0;
        model.verifyUser(sessionId, "0");
        // The count passed in by the captcha is formatted into the resource string.
        showToast(String.format(getResources().getString(R.string.vertify_failed), count));
        return null;
    }

    // 验证失败，关闭弹窗
    @Override
    public String onMaxFailed() {
        result = 0;
        model.verifyUser(sessionId, "0");
        showToast("验证失败！");
        // After the last allowed failure the dialog closes with result 0, so the listener hears a
        // failure.
        dismissDialog();
        return null;
    }

    @Override
    public void onRequestFailed(String msg) {
        // A failed request shows a toast but leaves the dialog open and result unchanged, so the
        // user can slide again.
        showToast("验证失败！");
    }

    @Override
    public void onReply(int msgCodeE, String msg) {
        // Any other reply code is ignored: the dialog stays open and result keeps its value.
        if (msgCodeE == 1) {
            result = 1;
            showToast("验证通过！");
            dismissDialog();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                dismissDialog();
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialog = getDialog();
        activity = getActivity();
        if (dialog != null && activity != null) {
            // Outside taps and cancel are turned off, so the dialog closes only through the close
            // button, max failures or a passing reply.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_user_verify, container, false);
        initViews(view);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it, which keeps back presses from
                // closing the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
        if (listener != null) {
            // The listener gets 1 only if onReply confirmed the pass before this dismissal; the
            // close button alone yields 0.
            listener.onProgress(result);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            // Removing this instance in its own committed transaction before super.show keeps a
            // repeated show from adding the same fragment twice. If anything here throws, for
            // example a commit after the state has been saved, the fallback adds the fragment
            // instead.
            transaction.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            showFallback(manager, tag);
        }
    }
}
