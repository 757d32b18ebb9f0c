/*
 * Shows a centred prompt built from dialog_request_flow_permission, with an OK button and a close
 * icon. It reports a count_show_syqx event each time its view is built. Either button dismisses
 * the dialog and then runs dismissListener; OK afterwards also passes okButton to clickListener.
 * show removes any earlier instance before showing and, if the normal path throws, adds the
 * fragment with state loss allowed. ready is true from view binding until dismissal, and back and
 * outside touches do not close it.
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

public class RequestFlowPermissionDialogFragment extends DialogFragment implements
        View.OnClickListener {
    /**
     * Set in onCreateView; the event report in bindViews uses it, so bindViews must run after this
     * assignment.
     */
    public Activity activity;
    public Dialog dialog;
    /**
     * True between bindViews and dismissal; read through isReady.
     */
    public boolean ready;
    public TextView okButton;

    public static RequestFlowPermissionDialogFragment newInstance() {
        RequestFlowPermissionDialogFragment f = new RequestFlowPermissionDialogFragment();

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
     * dismissAllowingStateLoss avoids the exception a plain dismiss throws after the host has
     * saved its state. ready is cleared before dismissListener runs.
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
     * Sets by reflection the two DialogFragment flags that show normally sets, then adds the
     * fragment with commitAllowingStateLoss. If a field cannot be found or set, the stack trace is
     * printed and the add still goes ahead.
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
            // Any exception from the remove or the show lands here, for example an
            // IllegalStateException after the host has saved its state.
            showAllowingStateLoss(fragmentManager, tag);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Dismisses and notifies dismissListener before clickListener receives okButton,
                // so callers see that order.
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
        // Window settings apply only when both the dialog and the activity exist; outside touches
        // and cancel are turned off.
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

        View view = inflater.inflate(R.layout.dialog_request_flow_permission, container, false);
        bindViews(view);
        // Returning true for back consumes the key, so the dialog stays until a button is pressed;
        // other keys pass on.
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
        // Clears ready on every dismissal path, including ones that skip dismissAndNotify.
        ready = false;
    }

    /**
     * Optional callbacks; both are checked for null before use.
     */
    public SimpleActionListener dismissListener;
    public View.OnClickListener clickListener;
}
