/*
 * Presenter for the idiom-guessing screen. It builds a GuessIdiomView and a GenericRequestModel
 * bound to itself, forwards lifecycle calls to the view, and sends question, answer and id
 * requests with the session id stored under "sid". Results come back through showData, which
 * routes by bean type, or through showError. isRefreshQuestion is set when a question arrives and
 * cleared on answer submit or on error; while it is set, question requests only stop the view's
 * refresh instead of calling the model.
 */
package com.garrilix.yundong.lottery.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garrilix.yundong.Bean.GIAnswerBean;
import com.garrilix.yundong.Bean.GIPageBean;
import com.garrilix.yundong.Bean.GIQuestionBean;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.listener.GuessIdiomListener;
import com.garrilix.yundong.lottery.model.GenericRequestModel;
import com.garrilix.yundong.lottery.view.GuessIdiomView;

/*
猜成语
 */
public class GuessIdiomPresenter {
    private GuessIdiomView view;
    private Activity activity;
    private GenericRequestModel model;
    /**
     * True after a question is delivered and before the next answer or error; blocks repeated
     * question and id requests.
     */
    private boolean isRefreshQuestion = false;

    public GuessIdiomPresenter(Activity activity, GuessIdiomListener listener, boolean isFree) {
        this.activity = activity;
        view = new GuessIdiomView(activity, this, listener, isFree);
        model = new GenericRequestModel(this);
    }

    public void loadAd(){
        if(view!=null){
            view.loadAd();
        }
    }

    public View getView() {
        if (view != null) {
            return view.getView();
        }
        return null;
    }

    /**
     * Clears isRefreshQuestion so that the next question request after this answer reaches the
     * model.
     */
    public void submitAnswer(String id, String expression) {
        if (activity == null) {
            return;
        }
        String sid = SpUtils.getString("sid", activity);
        isRefreshQuestion = false;
        model.requestWithParams(sid, id, expression);
    }

    /**
     * With a question already shown, only the view's refresh is stopped; otherwise a new question
     * is requested with the session id.
     */
    public void requestQuestion() {
        if (activity == null) {
            return;
        }
        if (isRefreshQuestion) {
            if (view != null) {
                view.stopRefresh();
            }
        } else {
            String sid = SpUtils.getString("sid", activity);
            model.requestByKey(sid);
        }

    }

    /**
     * On the last count this defers to requestQuestion; otherwise it calls requestById unless a
     * question is already shown. Example: isLastCount false with isRefreshQuestion true sends
     * nothing.
     */
    public void onLastCount(boolean isLastCount) {
        if (activity == null) {
            return;
        }
        Logger.error("GuessIdiomPresenter","isLastCount = "+isLastCount + " isRefreshQuestion = "+isRefreshQuestion);
        String sid = SpUtils.getString("sid", activity);
        if (isLastCount) {
            requestQuestion();
        } else {
            if (!isRefreshQuestion) {
                model.requestById(sid);
            }
        }
    }


    /**
     * Uses the view built in the constructor.
     */
    public void restoreState(Bundle savedInstanceState) {
        view.onCreateView(savedInstanceState);
    }

    /**
     * Tears down the view, then cancels any pending model request.
     */
    public void onDestroy() {
        if (view != null) {
            view.onDestroyView();
        }
        if (model != null) {
            model.cancelRequest();
        }
    }

    public void onInvisible() {
        if (view != null) {
            view.onInvisible();
        }
    }

    /**
     * An error clears isRefreshQuestion so a retry can request a new question.
     */
    public void showError(int code, String msg) {
        isRefreshQuestion = false;
        if (view == null) {
            return;
        }
        view.onDataError(code, msg);
    }

    /**
     * A page bean fills the page, a question bean sets isRefreshQuestion before it is shown, and
     * an answer bean goes to the view; other types are ignored.
     */
    public void showData(Object data) {
        if (view == null) {
            return;
        }
        if (data instanceof GIPageBean) {
            view.onPageLoaded((GIPageBean) data);
        } else if (data instanceof GIQuestionBean) {
            isRefreshQuestion = true;
            view.showQuestion((GIQuestionBean) data);
        } else if (data instanceof GIAnswerBean) {
            view.submitAnswer((GIAnswerBean) data);
        }
    }

    public void startBannerAutoPlay() {
        if (view != null) {
            view.startBannerAutoPlay();
        }
    }

    public void onVisible() {
        if (view != null) {
            view.onVisible();
        }
    }
}
