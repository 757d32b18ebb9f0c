/*
 * Shows a one-button speed notice dialog and records in Hawk that it has been shown. onCreateView
 * styles the window, inflates the layout and routes both the OK button and the back key to
 * dismissAndReset. confirmed is true from view creation until dismissal, and isConfirmed reports
 * it. show tries a normal show and falls back to showForced, which adds the fragment with state
 * loss allowed.
 */
package com.garrilix.yundong.dialog.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.garrilix.yundong.R;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;

public class SpeedRemainDialog extends DialogFragment implements View.OnClickListener {

    public Dialog dialog; //注意：此处是系统的Dialog
    public Activity activity;
    public TextView okButton;
    /**
     * True while the view exists. initOkButton sets it, and both onDismiss and dismissAndReset
     * clear it.
     */
    public boolean confirmed;

    public static SpeedRemainDialog newInstance() {
        SpeedRemainDialog warmingDialog = new SpeedRemainDialog();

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
        // Window styling needs both the dialog and the activity. Outside taps do not cancel, but
        // the dialog stays cancelable.
        if (dialog != null && activity != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            //去掉弹窗出现的虚影
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        View v = inflater.inflate(R.layout.dialog_speed_remain, container, false);
        initOkButton(v);
        // Back is consumed by returning true and is handled by dismissAndReset, so the key goes no
        // further.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAndReset();
                    return true;
                }
                return false;
            }
        });
        return v;
    }

    public final void initOkButton(View v) {
        confirmed = true;
        okButton = v.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        // The flag is written each time the view is built and marks that the notice has appeared.
        Hawk.put("KEY_NET_SPEED_REMAIN", Boolean.TRUE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                dismissAndReset();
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
        // Clearing here covers dismissals that do not go through dismissAndReset.
        confirmed = false;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * The dismiss allows state loss, so it still works after the host has saved its state.
     */
    public final void dismissAndReset() {
        dismissAllowingStateLoss();
        confirmed = false;
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            // The fragment is removed in its own transaction before showing, so a repeated show
            // does not meet an already-added fragment. Any exception, such as showing after state
            // was saved, goes to showForced.
            fm.beginTransaction().remove(this).commit();
            super.show(fm, tag);
        } catch (Exception e) {
            showForced(fm, tag);
        }
    }

    /**
     * Sets DialogFragment's private mDismissed and mShownByMe fields by reflection, matching the
     * flags a normal show sets, then adds the fragment with commitAllowingStateLoss. If a field is
     * not found, the error is printed and the add still proceeds.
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
}
