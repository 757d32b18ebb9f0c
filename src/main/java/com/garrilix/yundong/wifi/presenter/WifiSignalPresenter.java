/*
 * Drives the Wi-Fi signal screen: it builds WifiSignalView, initialises it in onCreate and exposes
 * its root. checkSignal and scanModules pass results to the view, and after onDestroy both return
 * at once.
 */
package com.garrilix.yundong.wifi.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garrilix.yundong.Bean.WifiDetectBean;
import com.garrilix.yundong.listener.MarkerListener;
import com.garrilix.yundong.wifi.view.WifiSignalView;

/**
 * 信号检测: answers WifiSignalView's two stages.
 */
public class WifiSignalPresenter {

    public Activity activity;
    public WifiSignalView view;
    public boolean destroyed;

    public WifiSignalPresenter(Activity activity, MarkerListener listener) {
        this.activity = activity;
        view = new WifiSignalView(activity, this, listener);
    }

    public void onCreate(Bundle savedInstanceState) {
        view.init(savedInstanceState);
    }

    public View getView() {
        return view.getRootView();
    }

    public void onDestroy() {
        destroyed = true;
        view.stopAnimation();
    }

    public void checkSignal(WifiDetectBean bean) {
        if (destroyed) return;
        view.onSignalCheckComplete(bean);
    }

    public void scanModules(WifiDetectBean bean) {
        if (destroyed) return;
        view.onModuleScanComplete(bean);
        // The complete state is shown only after the module result, so scanModules ends the flow.
        view.showCompleteState();
    }
}
