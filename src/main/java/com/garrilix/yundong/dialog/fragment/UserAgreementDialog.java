/*
 * Shows a blocking consent dialog for the service terms and privacy policy. Its third paragraph
 * gets two tappable spans that open the terms or the policy in X5WebViewActivity, using the
 * configured URL or a built-in default. Agreeing posts a LoginEvent, clears the guide flag and
 * dismisses. Declining only shows a toast, and both back and outside taps are blocked, so within
 * this class agreeing is the only path that dismisses. onDismiss clears agreed and notifies an
 * optional listener, and show falls back to showForced when a normal show throws.
 */
package com.garrilix.yundong.dialog.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrilix.yundong.Bean.LoginEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.X5WebViewActivity;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.garrilix.yundong.listener.SimpleActionListener;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

public class UserAgreementDialog extends DialogFragment implements View.OnClickListener {
    public TextView agreeButton;
    public TextView cancelButton;
    public TextView contentTip;

    public Dialog dialog; //注意：此处是系统的Dialog
    public Activity activity;
    /**
     * Set true in initContent before any tap and cleared on dismissal, so isAgreed reports that
     * the dialog is up rather than that the user accepted.
     */
    public boolean agreed;
    /**
     * Optional. onDismiss calls it after agreed is cleared.
     */
    public SimpleActionListener dismissListener;

    public static UserAgreementDialog newInstance() {
        UserAgreementDialog warmingDialog = new UserAgreementDialog();

        Bundle bundle = new Bundle();
        warmingDialog.setArguments(bundle);
        return warmingDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        dialog = getDialog();
        activity = getActivity();
        // Neither outside taps nor back cancel the dialog.
        if (dialog != null && activity != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            //去掉弹窗出现的虚影
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        View v = inflater.inflate(R.layout.dialog_usergreement, container, false);
        initContent(v);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for every back event swallows the key, so the dialog stays.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return v;
    }

    public final void initContent(View v) {
        agreed = true;
        agreeButton = v.findViewById(R.id.btn_agree);
        cancelButton = v.findViewById(R.id.btn_cancel);
        contentTip = v.findViewById(R.id.usergremment_content_3);
        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append("3、您可以查看完整版的《服务协议》和《隐私政策》以便了解我们收集，使用、共享、存储信息的情况，以及对信息的保护措施。");
        ClickableSpan openService = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openServiceTerms();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Links draw in blue without an underline.
                ds.setColor(Color.parseColor("#1C8AFA"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan openPrivacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#1C8AFA"));
                ds.setUnderlineText(false);
            }
        };
        // The offsets index the text above: 11–17 covers 《服务协议》 with its brackets, and 18–24
        // covers 《隐私政策》. Editing the sentence means recomputing both ranges.
        content.setSpan(openService, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(openPrivacy, 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        contentTip.setMovementMethod(LinkMovementMethod.getInstance());
        contentTip.setText(content);
        // A transparent highlight hides the pressed background on a tapped link.
        contentTip.setHighlightColor(Color.parseColor("#00000000"));
        agreeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
                // The event is posted and KEY_SHOW_GUIDE is stored before the dismiss, so both
                // happen even though the dialog goes away.
                EventBus.getDefault().post(new LoginEvent(true, "agree"));
                Hawk.put("KEY_SHOW_GUIDE", Boolean.FALSE);
                dismissAndReset();
                break;
            case R.id.btn_cancel:
                showDeclineWarning();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The flag is cleared before the listener runs, so a listener that checks isAgreed sees
        // false.
        agreed = false;
        if (dismissListener != null) {
            dismissListener.onAction();
        }
    }

    public boolean isAgreed() {
        return agreed;
    }

    public void setDismissListener(SimpleActionListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public final void dismissAndReset() {
        dismissAllowingStateLoss();
        agreed = false;
    }

    /**
     * True when there is no usable host: no activity, an activity destroyed or finishing, or a
     * fragment that is not added or is detached. The toast and link handlers return early on it.
     */
    public final boolean isActivityUnavailable() {
        return activity == null || activity.isDestroyed() || activity.isFinishing() || !isAdded() || isDetached();
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            // The fragment is removed first so a repeated show does not meet an already-added
            // fragment. Any exception falls back to showForced.
            fm.beginTransaction().remove(this).commit();
            super.show(fm, tag);
        } catch (Exception e) {
            showForced(fm, tag);
        }
    }

    /**
     * Forces the add through private DialogFragment flags set by reflection and
     * commitAllowingStateLoss. A missing field is printed and skipped.
     */
    public void showForced(FragmentManager fm, String tag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public final void showDeclineWarning() {
        if (isActivityUnavailable()) {
            return;
        }
        // Centre gravity applies to this toast only and is put back to bottom-centre right after
        // posting.
        ToastUtils.setToastOffset(Gravity.CENTER, 0, 0);
        ToastUtils.postLongToast("请您同意授权，否则将无法使用运动有钱APP，对您的使用带来不便我们深表歉意");
        ToastUtils.setToastOffset(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public final void openPrivacyPolicy() {
        if (isActivityUnavailable()) {
            return;
        }
        // 配置过读取配置
        String privacyUrl = AppConfigModel.appConfig.getPrivacyUrl();
        // TextUtils.isEmpty covers both null and "", so a missing configured URL falls back to the
        // built-in page.
        if (TextUtils.isEmpty(privacyUrl)) {
            privacyUrl = "https://terms.example/yinsi.html";
        }
        // Url, Title and Task are passed to the web activity, and Task is "Login" in both link
        // handlers.
        Intent intent = new Intent(activity, X5WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Url", privacyUrl);
        bundle.putString("Title", "隐私协议");
        bundle.putString("Task", "Login");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public final void openServiceTerms() {
        if (isActivityUnavailable()) {
            return;
        }
        // 配置过读取配置
        String url = AppConfigModel.appConfig.getProtocolUrl();
        if (TextUtils.isEmpty(url)) {
            url = "https://terms.example/yonghu.html";
        }
        Intent intent = new Intent(activity, X5WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Url", url);
        bundle.putString("Title", "服务条款");
        bundle.putString("Task", "Login");
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
