/*
 * Shows a help dialog with three fixed paragraphs about earning coins; the close icon, the back
 * key or a touch outside closes it. onCreateView sets up the dialog window and wires the views,
 * and the showing flag records whether the dialog is up, from view creation until a dismiss. show
 * removes the fragment before adding it again; if the normal show throws, it falls back to setting
 * DialogFragment's internal flags by reflection and committing with state loss allowed.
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
import com.garrilix.yundong.listener.SimpleActionListener;

import java.lang.reflect.Field;

public class HelpNetDialogFragment extends DialogFragment implements View.OnClickListener {

    Dialog                mDialog;
    private TextView      desTv1, desTv2, desTv3;
    private Activity      activity;
    /**
     * True from initViews until dismissDialog or onDismiss runs; isShowing returns it.
     */
    private boolean       showing;
    private SimpleActionListener  closeListener;

    public static HelpNetDialogFragment newInstance() {
        final HelpNetDialogFragment fragment = new HelpNetDialogFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDialog = getDialog();
        activity = getActivity();
        // The window is set up only when both the dialog and the activity exist: it is centered
        // and given a transparent background, so only the inflated layout is visible.
        if (null != mDialog && null != activity) {
            // 点击空白关闭
            mDialog.setCanceledOnTouchOutside(true);
            // 点击返回键关闭
            mDialog.setCancelable(true);
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;

            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        View view = inflater.inflate(R.layout.help_net_dialog_layout, container, false);
        initViews(view);

        // The back key dismisses through dismissDialog, and returning true keeps the default
        // cancel from also running.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDialog();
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

    private void initViews(View view) {
        showing = true;

        desTv1 = view.findViewById(R.id.des_tv_1);
        desTv2 = view.findViewById(R.id.des_tv_2);
        desTv3 = view.findViewById(R.id.des_tv_3);
        view.findViewById(R.id.closeIv).setOnClickListener(this);

        fillText();
    }

    public boolean isShowing() {
        return showing;
    }

    private void dismissDialog() {
        // Allowing state loss keeps the dismiss from throwing if it happens after the state has
        // been saved.
        dismissAllowingStateLoss();
        showing = false;
    }

    private void fillText() {
        desTv1.setText("1、【走路赚钱】每天被运动有钱记录下来的步数可以兑换成金币，金币可以在运动有钱App中提现，10000金币=1元现金。当日步数每天24：00清零，当日不兑换则失效。设备关机会影响步数统计准确性，每日登陆频次越高，步数统计更正确。");
        desTv2.setText("2、【上网赚钱】每天打开运动有钱，连上网络就能自动为你赚取金币，上网越久赚得越多，同时、聊微信，刷视频，看资讯都能获得金币奖励，需要打开特权开关。");
        desTv3.setText("3、还可以通过App中的其他玩法赚取大量金币。");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing the fragment first lets the same instance be shown again after an earlier
            // add; any exception here or in super.show sends the call down the reflection path.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            showByReflection(manager, tag);
        }
    }

    /**
     * Sets mDismissed to false and mShownByMe to true, as DialogFragment.show does, then adds the
     * fragment with commitAllowingStateLoss, which does not throw after the state is saved, unlike
     * commit. A failed reflection step is only printed, and the add still happens.
     */
    public void showByReflection(FragmentManager manager, String tag) {
        try {
            Field mDismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field mShownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.closeIv) {
            dismissDialog();

            // The listener runs after the dismiss, and only for the close icon, not for the back
            // key or an outside touch.
            if (null != closeListener) {
                closeListener.onAction();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Keeps showing accurate when the dialog closes through an outside touch, which does not
        // go through dismissDialog.
        showing = false;
    }
}
