/*
 * Shows a centered dialog built from the float_request_permission layout, with an ok button and a
 * close icon as the only ways to close it. When its view is created, initViews records today's
 * date in Hawk under KEY_REQUEST_FLOAT_WINDOW_DATE and reports a show event. Either button
 * dismisses the dialog first and then calls the listener set through its setter. The shown flag is
 * raised in initViews and cleared by dismissDialog or onDismiss, and isShowing reads it. Showing
 * first tries the normal DialogFragment path and falls back to a reflection-based add that still
 * works after the host state is saved.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.DateUtil;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.listener.SimpleActionListener;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;

public class FloatPermissionDialogFragment extends DialogFragment implements View.OnClickListener{
    public TextView okBtn;
    public Activity activity;
    /**
     * True from view creation until dismissal, not from the show call, so isShowing is false
     * between show and onCreateView.
     */
    public boolean shown;
    public Dialog dialog;
    public SimpleActionListener dismissListener;
    public View.OnClickListener okClickListener;

    public FloatPermissionDialogFragment(){
    }

    public static FloatPermissionDialogFragment newInstance(){
        FloatPermissionDialogFragment fragment = new FloatPermissionDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Runs from onCreateView after activity has been cached there, because the event report needs
     * it; a recreated view records the date and reports the event again.
     */
    public final void initViews(View rootView){
        shown = true;
        okBtn = rootView.findViewById(R.id.btn_ok);
        View closeIv = rootView.findViewById(R.id.closeIv);
        okBtn.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        Hawk.put("KEY_REQUEST_FLOAT_WINDOW_DATE", DateUtil.getTodayDate());
        EventReporter.getInstance().reportEvent(activity, "count_show_xfc");
    }

    public boolean isShowing(){
        return shown;
    }

    /**
     * Dismisses even after the host state is saved, and clears shown at once instead of waiting
     * for onDismiss.
     */
    public final void dismissDialog() {
        dismissAllowingStateLoss();
        shown = false;
    }

    public void setDismissListener(SimpleActionListener listener) {
        this.dismissListener = listener;
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        // Commits removal of this fragment from the manager before showing, so a leftover instance
        // does not block the add; if either step throws, for example after state is saved, the
        // fallback below is used.
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager,tag);
        } catch (Exception e) {
            showAllowingStateLoss(manager, tag);
        }
    }

    /**
     * Sets the private DialogFragment fields mDismissed to false and mShownByMe to true, as a
     * normal show would, then adds the fragment with commitAllowingStateLoss; a missing or
     * inaccessible field only prints a stack trace and the add still happens.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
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
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The close icon ends with dismissListener.onAction and the ok button with
            // okClickListener; both listeners are optional and run after the dialog is already
            // dismissed.
            case R.id.closeIv:
                dismissDialog();
                if (dismissListener != null) {
                    dismissListener.onAction();
                }
                break;
            case R.id.btn_ok:
                dismissDialog();
                if (okClickListener != null) {
                    okClickListener.onClick(okBtn);
                }
                break;
            default:break;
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
        //去掉dialog背景部分
        if (dialog != null && activity != null) {
            // Outside touches and cancel are both off, so together with the key listener below
            // only the two buttons close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            //注意，此处也是重点，这样dialog显示的位置就在你所设置的位置，不是充满屏幕的布局，而是正常大小且按照你所设置的位置显示的布局
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.float_request_permission, container, false);

        initViews(view);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key for both press and release, so back never closes the
                // dialog; every other key goes to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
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
        // Covers dismissals that do not go through dismissDialog.
        shown = false;
    }
}
