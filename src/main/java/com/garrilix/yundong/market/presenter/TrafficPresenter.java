/*
 * Creates a TrafficView in its constructor and forwards the host's lifecycle calls, its root view
 * and the traffic-rank permission result to it.
 */
package com.garrilix.yundong.market.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garrilix.yundong.market.listener.PermissionRequestListener;
import com.garrilix.yundong.market.view.TrafficView;

/**
 * 流量监视
 */
public class TrafficPresenter {

	public Activity activity;
	public TrafficView view;
	
	public TrafficPresenter(Activity activity, PermissionRequestListener listener) {
		this.activity = activity;
		view = new TrafficView(activity, this, listener);
	}

	/**
	 * View
	 */
	public View getView() {
		if (view != null) {
			return view.getView();
		}
		return null;
	}

	/**
	 * Unlike the other forwarders this has no null check; view is set in the constructor, so it is
	 * non-null unless reassigned.
	 */
	public void onCreate(Bundle savedInstanceState) {
		view.onCreate(savedInstanceState);
	}

	public void onStart() {
		if (view != null) {
			view.onStart();
		}
	}

	public void onPause() {
		if (view != null) {
			view.onPause();
		}
	}

	public void onResume() {
		if (view != null) {
			view.onResume();
		}
	}

	public void onDestroy() {
		if (view != null) {
			view.onDestroy();
		}
	}

	public void openTrafficRank(boolean ispermiss) {
		if (view != null) {
			view.openTrafficRank(ispermiss);
		}
	}
}
