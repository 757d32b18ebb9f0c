/*
 * Shows a title and body text in a centered dialog built from the dialog_lucky_flop_rules layout.
 * showWithContent stores both strings before showing, because initViews copies them into the text
 * views when the view is created. The close button and the back key both dismiss with state loss
 * allowed, and shown tracks visibility for isShowing. Showing first removes any earlier commit and
 * uses the normal path, with a reflection-based add as fallback.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrilix.yundong.R;

import java.lang.reflect.Field;

public class RulesDialogFragment extends DialogFragment implements View.OnClickListener{
    public ImageView closeBtn;
    public Activity activity;
    public boolean shown;
    public Dialog dialog;
    public TextView titleTv,contentTv;
    public String title,content;

    public RulesDialogFragment(){
    }

    public static RulesDialogFragment newInstance(){
        RulesDialogFragment fragment = new RulesDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Copies title and content as they are at view creation; changing the fields later does not
     * update the views.
     */
    public final void initViews(View rootView){
        shown = true;
        closeBtn = rootView.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);
        titleTv = rootView.findViewById(R.id.titleTv);
        contentTv = rootView.findViewById(R.id.contentTv);
        // If the dialog is shown without showWithContent, both strings are null and the text views
        // are left empty.
        titleTv.setText(title);
        contentTv.setText(content);
    }

    public boolean isShowing(){
        return shown;
    }

    /**
     * A failed show, for example after state is saved, falls back to showAllowingStateLoss with
     * the strings already stored.
     */
    public void showWithContent(FragmentManager manager, String tag,String title,String content){
        this.title = title;
        this.content = content;
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager,tag);
        } catch (Exception e) {
            showAllowingStateLoss(manager, tag);
        }
    }

    /**
     * Repeats what a normal show sets, mDismissed false and mShownByMe true, through reflection,
     * then adds with commitAllowingStateLoss; a missing field only prints a stack trace.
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
            case R.id.close_btn:
                dismissAllowingStateLoss();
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
            // Cancel is off, so the dialog never closes by itself on back or an outside touch; the
            // key listener below handles back instead.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            //注意，此处也是重点，这样dialog显示的位置就在你所设置的位置，不是充满屏幕的布局，而是正常大小且按照你所设置的位置显示的布局
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_lucky_flop_rules, container, false);

        initViews(view);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Dismisses on the back key without consuming it; with no check on the key action,
                // this runs for both the press and the release.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();
                    return false;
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
        // Resets shown for every dismissal, since neither close path clears it directly.
        shown = false;
    }
}
