/*
 * Shows a daily sign-in dialog whose grid lists the days of a HomeSignTask, each drawn according
 * to its flags and status text, and lets the user sign today or make up a missed day. The task
 * must be handed over through showWithTask before the view is built, because bindSignList reads it
 * during view creation and closes the dialog when there are no days. Signing, by the bottom button
 * or by tapping a make-up day, goes through onBeanSigned. That method tells the OnSignInListener,
 * marks the matching day as signed in the shared list and redraws the grid. show falls back to an
 * add that tolerates state loss when a normal show throws.
 */
package com.garrilix.yundong.dialog.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrilix.yundong.Adapter.adapterHelper.QuickAdapter;
import com.garrilix.yundong.Adapter.adapterHelper.ViewHolderHelper;
import com.garrilix.yundong.Bean.HomeMainSignBean;
import com.garrilix.yundong.Bean.HomeSignTask;
import com.garrilix.yundong.R;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 签到
 */

public class SignInDialogFragment extends DialogFragment implements View.OnClickListener {

    private Activity activity;
    private TextView signButton;
    private TextView desTv;
    private GridView signInGrid;
    /**
     * Set only by showWithTask; if it is still null when the view is built, the dialog closes at
     * once.
     */
    private HomeSignTask signTask;
    private Dialog dialog;// 缓存dialog
    private QuickAdapter<HomeMainSignBean> adapter;
    /**
     * The list given to the adapter; onBeanSigned changes its items in place and then asks the
     * adapter to redraw.
     */
    private List<HomeMainSignBean> beanList;
    /**
     * Today's unsigned day, captured only while the grid binds that cell. It stays null until
     * then, or when today is already signed, and the sign button then passes null on.
     */
    private HomeMainSignBean selectedBean;
    private OnSignInListener listener;
    /**
     * True from view creation until any dismissal.
     */
    private boolean showing;

    public static SignInDialogFragment newInstance() {

        Bundle args = new Bundle();
        SignInDialogFragment fragment = new SignInDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * showing is set before bindSignList, which may dismiss straight away and clear it again.
     */
    private void initViews(View view) {
        showing = true;
        ImageView closeIv = (ImageView) view.findViewById(R.id.closeIv);
        signButton = (TextView) view.findViewById(R.id.signInTv);
        desTv = (TextView) view.findViewById(R.id.desTv);
        signInGrid = (GridView) view.findViewById(R.id.signInGv);
        closeIv.setOnClickListener(this);
        signButton.setOnClickListener(this);
        bindSignList();
    }

    public boolean isShowing() {
        return showing;
    }

    private void dismissDialog() {
        dismissAllowingStateLoss();
        showing = false;
    }

    /**
     * The listener is told first, even when bean is null, so a null selectedBean still reaches it.
     * Only after that is the local list updated. Example: signing the bean for day 3 finds the
     * first item with day 3, sets it to signed with status "已领取", and the redraw then shows that
     * cell as done.
     */
    private void onBeanSigned(HomeMainSignBean bean) {
        if (listener != null) {
            listener.onSigned(bean);
        }
        if (beanList == null || bean == null) {
            return;
        }
        // Items are matched by day number rather than by identity, and only the first match is
        // changed.
        for (HomeMainSignBean item : beanList) {
            if (bean.getDay() == item.getDay()) {
                item.setIs_signed(1);
                item.setStatus("已领取");
                break;
            }
        }
        if (adapter != null) {
            // Redrawing rebinds today's cell; once it is signed, the bind sets the button to
            // "明日再来" and disables it.
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnSignInListener(OnSignInListener listener) {
        this.listener = listener;
    }

    /**
     * The task has to be stored before show, because the view built by show reads it.
     */
    public void showWithTask(FragmentManager fragmentManager, String tag, HomeSignTask task) {
        signTask = task;
        show(fragmentManager, tag);
    }

    /**
     * show()失败时通过反射标记状态后以commitAllowingStateLoss添加
     */
    public void showFallback(FragmentManager fragmentManager, String tag) {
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

    public interface OnSignInListener {
        void onSigned(HomeMainSignBean bean);
    }

    private void bindSignList() {
        // A null task, null list or empty list closes the dialog, leaving the grid and description
        // unbound.
        if (signTask == null || signTask.getList() == null || signTask.getList().isEmpty()) {
            dismissDialog();
            return;
        }
        beanList = signTask.getList();
        desTv.setText(signTask.getSign_hot());
        // Each bind sets the cell's background, icon, text and status from the bean, and may
        // update the shared sign button and selectedBean as a side effect.
        adapter = new QuickAdapter<HomeMainSignBean>(activity, R.layout.item_sign_in, beanList) {

            @Override
            public void onUpdate(ViewHolderHelper helper, HomeMainSignBean bean, int position) {
                RelativeLayout signInItemLay = (RelativeLayout) helper.getView(R.id.signInItemLay);
                TextView signRedTv = (TextView) helper.getView(R.id.signRedTv);
                TextView statusTv = (TextView) helper.getView(R.id.signStatusTv);
                // Today's cell uses the focused background whatever its status.
                signInItemLay.setBackgroundResource(bean.isIs_today() ? R.mipmap.xrhl_picbg_focus : R.mipmap.xrhl_picbg_default);
                // A "补签" status takes precedence over the today check, so a make-up day that is
                // also today does not touch the sign button.
                if ("补签".equals(bean.getStatus())) {
                    signRedTv.setBackgroundResource(R.mipmap.xrhl_icon_receive);
                    signRedTv.setText(Html.fromHtml(context.getString(R.string.home_sign_red_money, bean.getMoney())));
                    statusTv.setBackgroundResource(R.drawable.bg_shape_red_line);
                    statusTv.setTextColor(Color.parseColor("#FF2F13"));
                    statusTv.setText("补签");
                    // Only make-up cells get a click listener; the other cells are signed through
                    // the bottom button.
                    signInItemLay.setOnClickListener(view -> onSignClick(bean, view));
                } else {
                    if (bean.isIs_today()) {
                        // A signed today locks the button; an unsigned today arms it and becomes
                        // selectedBean.
                        if (bean.getIs_signed() == 1) {
                            signRedTv.setBackgroundResource(R.mipmap.xrhl_icon_complete);
                            signRedTv.setText("");
                            statusTv.setText("已签到");
                            if (signButton != null) {
                                signButton.setText("明日再来");
                                signButton.setTextColor(Color.parseColor("#999999"));
                                signButton.setEnabled(false);
                            }
                        } else {
                            selectedBean = bean;
                            signRedTv.setBackgroundResource(R.mipmap.xrhl_icon_receive);
                            signRedTv.setText(Html.fromHtml(context.getString(R.string.home_sign_red_money, bean.getMoney())));
                            statusTv.setText("今天");
                            if (signButton != null) {
                                signButton.setText("点我签到");
                                signButton.setTextColor(Color.parseColor("#FFFFFF"));
                                signButton.setEnabled(true);
                            }
                        }
                        statusTv.setBackgroundResource(0);
                        statusTv.setTextColor(Color.parseColor("#FF3012"));
                    } else {
                        // A past or future day shows the complete icon only when it is signed and
                        // its status is not "未领取". Example: is_signed 1 with status "未领取" still
                        // shows the gray icon with the money text.
                        if (bean.getIs_signed() == 1 && !TextUtils.equals("未领取", bean.getStatus())) {
                            signRedTv.setBackgroundResource(R.mipmap.xrhl_icon_complete);
                            signRedTv.setText("");
                        } else {
                            signRedTv.setBackgroundResource(R.mipmap.xrhl_icon_gray);
                            signRedTv.setText(Html.fromHtml(context.getString(R.string.home_sign_red_money, bean.getMoney())));
                        }
                        statusTv.setBackgroundResource(0);
                        statusTv.setText("第" + bean.getDay() + "天");
                    }
                }

            }

            private void onSignClick(HomeMainSignBean bean, View view) {
                // Tapping a make-up cell that is already signed does nothing.
                if (bean.getIs_signed() != 1) {
                    onBeanSigned(bean);
                }
            }
        };
        signInGrid.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeIv:
                dismissDialog();
                break;
            case R.id.signInTv:
                // Passes whatever today's bind left in selectedBean, which may be null.
                onBeanSigned(selectedBean);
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
            dialog.setCanceledOnTouchOutside(false);
            // Outside taps and cancel are turned off; the dialog closes only through the close
            // icon or an empty task.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_user_sign_in, container, false);
        initViews(view);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key keeps back presses from closing the dialog.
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
        // No result is reported on dismissal; signing is reported through OnSignInListener at the
        // moment it happens.
        showing = false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            // Removing this instance before super.show keeps a repeated show from adding it twice.
            // Any exception here sends the call to showFallback.
            transaction.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            showFallback(manager, tag);
        }
    }
}
