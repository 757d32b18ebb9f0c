/*
 * Shows a centred, non-cancelable prompt from dialog_request_permission, with an OK button and a
 * close icon. It reports count_show_syqx whenever its view is built. Both buttons dismiss the
 * dialog and then run dismissListener; OK then passes okButton on to clickListener. show first
 * removes any earlier instance of this fragment. If the normal show throws, it falls back to a
 * reflective add committed with state loss allowed. ready tracks the span from binding to
 * dismissal, and the back key is swallowed.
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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.listener.SimpleActionListener;

import java.lang.reflect.Field;

public class RequestPermissionDialogFragment extends DialogFragment implements
        View.OnClickListener {
    /**
     * Assigned in onCreateView before bindViews, whose event report needs it.
     */
    public Activity activity;
    public Dialog dialog;
    /**
     * True from bindViews until the dialog is dismissed; exposed through isReady.
     */
    public boolean ready;
    public TextView okButton;

    public static RequestPermissionDialogFragment newInstance() {
        RequestPermissionDialogFragment f = new RequestPermissionDialogFragment();
        // 设置参数
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    public final void bindViews(View root) {
        ready = true;
        okButton = root.findViewById(R.id.btn_ok);
        View closeIv = root.findViewById(R.id.closeIv);
        okButton.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        EventReporter.getInstance().reportEvent(activity,"count_show_syqx");
    }
    

    public boolean isReady() {
        return ready;
    }

    /**
     * Uses dismissAllowingStateLoss so dismissal does not throw after the host has saved its
     * state. ready is false before dismissListener is called.
     */
    public final void dismissAndNotify() {
        dismissAllowingStateLoss();
        ready = false;
        if (dismissListener != null) {
            dismissListener.onAction();
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Mirrors what show sets by writing the private mDismissed and mShownByMe flags through
     * reflection, then commits the add allowing state loss. A lookup or access failure only prints
     * the trace; the add still happens.
     */
    public void showAllowingStateLoss(FragmentManager fragmentManager, String tag) {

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
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            // 先移除当前实例再显示，失败时改用允许状态丢失的方式添加
            fragmentManager.beginTransaction().remove(this).commit();
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            // Reached when the remove commit or the show throws, such as after state has been
            // saved.
            showAllowingStateLoss(fragmentManager, tag);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The dismiss and dismissListener run first; clickListener then gets okButton.
                dismissAndNotify();
                if (clickListener != null) {
                    clickListener.onClick(okButton);
                }
                break;
            case R.id.closeIv:
                dismissAndNotify();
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
        activity = (FragmentActivity) getActivity();
        // The window is configured only if both the dialog and the activity exist: centred, a
        // transparent background, and no cancel by touch or back.
        if (dialog != null) {
            if (activity != null) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.CENTER;//设置弹窗的位置
                window.setAttributes(params);
                // 设置背景色为透明
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            }
        }
        View view = inflater.inflate(R.layout.dialog_request_permission, container, false);
        bindViews(view);
        // Consuming back with true keeps the dialog open until a button closes it; every other key
        // returns false.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //监听返回键事件，此时，无返回功能
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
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

        // Covers dismissals that do not go through dismissAndNotify.
        ready = false;
    }

    /**
     * Optional; each is null-checked where it is called.
     */
    public SimpleActionListener dismissListener;
    public View.OnClickListener clickListener;
}
