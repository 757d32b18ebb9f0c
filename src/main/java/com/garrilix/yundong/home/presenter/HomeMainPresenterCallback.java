/*
 * Declares the callbacks a home presenter can receive: messages, loading state, request errors,
 * header tasks, data and sign results. Each body throws null, so calling any method here raises a
 * NullPointerException unless a subclass overrides it.
 */
package com.garrilix.yundong.home.presenter;

import com.garrilix.yundong.Bean.HomeMainSignBean;
import com.garrilix.yundong.Bean.MainHeaderTaskBean;

import java.util.List;

public class HomeMainPresenterCallback {
    public void showMessage(String msg) {
        throw null;
    }

    public void showLoading(int requestType) {
        throw null;
    }

    public void hideLoading(int requestType) {
        throw null;
    }

    public void showRequestError(int errorResult, int requestType, String url) {
        throw null;
    }

    public void showHeaderTasks(List<MainHeaderTaskBean> eventList, String workName) {
        throw null;
    }

    public void showLoadError(String msg, int requestType) {
        throw null;
    }

    public void showData(Object data, int requestType) {
        throw null;
    }

    public void showSignResult(HomeMainSignBean signBean) {
        throw null;
    }


}
