/*
 * Shared lifecycle for the popups. onAttach stores the activity. onCreate runs initParams.
 * onCreateView sets up the dialog window, inflates the layout, marks the view ready, then calls
 * bindViews and initData, in that order. dismissDialog and onDismiss both clear viewReady, and
 * onDismiss fires the callback. showRewardAd sets up the RewardVideoPresenter with this fragment
 * as its gold callback. Subclasses override the onFetchGold methods so they can check viewReady
 * and isActivityGone before touching their views.
 */
package com.garrilix.yundong.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garrilix.yundong.Bean.RewardVideoParam;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.listener.SimpleActionListener;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;

/**
 * Base of the reward popups: a transparent, centred dialog that inflates getLayoutId(), hands the
 * root to bindViews, keeps back from closing it (unless dismissOnBack), and tells the callback
 * when it has closed, which drives the hosts' dialog queues. A reward video started through
 * showRewardAd reports its gold back to onFetchGoldSuccess / onFetchGoldFail.
 * Subclasses register with EventBus themselves; this class must not.
 */
public abstract class BaseDialogFragment extends DialogFragment implements FetchGoldListener {
    /**
     * Set in onAttach and null before it; showRewardAd and isActivityGone both check for null.
     */
    public Activity activity;
    public View rootView;
    public View closeView;
    public String logTag = "BaseDialogFragment";
    /**
     * Set by the subclasses' show helpers to the tag they pass to show.
     */
    public String tag;
    /**
     * Reward id for a doubling video.
     */
    public String did;
    /**
     * Ad state of the dialog: isLoaded (an ad has loaded), isBound (an ad is bound and showing),
     * isExpressAd (the dialog takes an express ad). The dialogs here load no ad of their own, so
     * isLoaded and isBound stay false unless a subclass sets them.
     */
    public boolean isLoaded;
    public boolean isBound;
    public boolean isExpressAd;
    /**
     * True from binding until the dialog is closed.
     */
    public boolean viewReady;
    /**
     * The key listener reads this on every back press, so a subclass can change it while the
     * dialog is open.
     */
    public boolean dismissOnBack;
    /**
     * Fired from onDismiss on every close; when it is null, nobody is told.
     */
    private SimpleActionListener callback;

    public abstract int getLayoutId();

    public abstract void bindViews(View root);

    /**
     * Runs after bindViews, when the dialog exists.
     */
    public void initData() {
    }

    /**
     * Runs in onCreate.
     */
    public void initParams() {
    }

    /**
     * Runs when the dialog's ad has loaded.
     */
    public void onAdLoaded() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Touches outside the dialog do not close it by default; setCancelableOnTouchOutside
            // can change this later.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                window.setAttributes(lp);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Back is consumed unless the subclass allows it (dismissOnBack); initData may set its
            // own key listener instead.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    // Returning true consumes back, so nothing happens. Returning false lets back
                    // cancel the dialog as usual, which happens only when dismissOnBack is set.
                    // Other keys are never consumed.
                    return keyCode == KeyEvent.KEYCODE_BACK && !dismissOnBack;
                }
            });
        }
        // attachToRoot is false because the fragment returns the view and the framework adds it
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // viewReady is set before bindViews, so code running in bindViews or initData already sees
        // the dialog as ready.
        viewReady = true;
        bindViews(rootView);
        initData();
        return rootView;
    }

    /**
     * Shows the dialog again even if this instance was shown before, and still shows it after the
     * host has saved its state.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // The remove first clears any earlier add of this instance. commit throws once the host
        // has saved its state. In that case the catch adds the fragment under the same tag with
        // commitAllowingStateLoss instead of going through super.show.
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    /**
     * Closes the dialog. status says whether its job is done; every caller here passes true. The
     * callback fires from onDismiss, so it runs however the dialog closes.
     */
    public void dismissDialog(boolean status) {
        Logger.debug(logTag, "dismissDialog status = " + status);
        // viewReady is cleared first, so a gold callback that arrives late sees the dialog as
        // closed and leaves its views alone.
        viewReady = false;
        // When the fragment is not added, there is nothing to dismiss, and the call only clears
        // viewReady.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        viewReady = false;
        // onDismiss runs however the dialog closes (back, cancel or dismissDialog), so the hosts'
        // queues move on in every case.
        if (callback != null) {
            callback.onAction();
        }
    }

    public boolean isActivityGone() {
        // Callbacks that can arrive late check this before they touch views or dismiss anything.
        return activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded();
    }

    public boolean isViewReady() {
        return viewReady;
    }

    public void setCallback(SimpleActionListener callback) {
        this.callback = callback;
    }

    public void setCancelableOnTouchOutside(boolean cancelable) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    /**
     * Plays a reward video for this dialog (param type 2000 doubles did's gold, 5000 continues a
     * game, 11000 is the new-user packet); the gold it grants comes back to onFetchGold*.
     */
    public void showRewardAd(RewardVideoParam param) {
        // Before onAttach nothing plays, and no gold callback will follow.
        if (activity == null) {
            return;
        }
        RewardVideoPresenter presenter = RewardVideoPresenter.getInstance(activity);
        presenter.setTaskInfo(param.getPosition(), param.getTaskId(), param.getDid());
        presenter.setForceShow(param.isForceShow());
        presenter.setGoldCallback(this);
        // showType 0 takes the plain showRewardVideo path; any other value goes through
        // showRewardVideoByType.
        if (param.getShowType() != 0) {
            presenter.showRewardVideoByType(param.getType(), param.getShowType(), activity);
        } else {
            presenter.showRewardVideo(param.getType(), activity);
        }
    }

    /**
     * Lets go of the dialog's ad before a delayed close: afterwards none is loaded or bound.
     */
    public void releaseAdPresenter() {
        isLoaded = false;
        isBound = false;
    }

    /**
     * Detaches the ad's click listeners before a delayed close. The dialogs here hold no ad, so
     * there are none to detach.
     */
    public void removeActionListener() {
    }

    /**
     * These defaults only log; subclasses override them to update their views.
     */
    @Override
    public void onFetchGoldSuccess(int gold, String codeNum) {
        Logger.debug(logTag, "onFetchGoldSuccess gold = " + gold + " codeNum = " + codeNum);
    }

    @Override
    public void onFetchGoldFail(String tip) {
        Logger.error(logTag, "onFetchGoldFail tip = " + tip);
    }
}
