/*
 * Builds the traffic-monitor screen: onCreate inflates the layout, binds its widgets and fills
 * them, and onResume may fill them again. A refresh shows the date, today's and yesterday's
 * traffic as mobile plus Wi-Fi totals from NetworkStatsHelper, the last stored speed test, and
 * mobile plan usage, the latter two read from Hawk. Taps open other activities, except the today
 * and yesterday panels, which record dateType and ask the permission listener; openTrafficRank
 * then starts the ranking screen with that dateType when granted.
 */
package com.garrilix.yundong.market.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.DateUtils;
import com.garrilix.yundong.View.CirclePercentView;
import com.garrilix.yundong.market.activity.NetSpeedActivity;
import com.garrilix.yundong.market.activity.SetMobileFlowActivity;
import com.garrilix.yundong.market.activity.SettingActivity;
import com.garrilix.yundong.market.activity.TrafficRankActivity;
import com.garrilix.yundong.market.listener.PermissionRequestListener;
import com.garrilix.yundong.market.presenter.TrafficPresenter;
import com.garrilix.yundong.market.utils.NetworkStatsHelper;
import com.garrilix.yundong.netspeed.controller.NetworkFlowManager;
import com.garrilix.yundong.wifi.activity.WifiDetectActivity;
import com.garrilix.yundong.wifi.activity.WifiNetActivity;
import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 流量监控
 */
public class TrafficView implements View.OnClickListener {

	// 绑定控件
	public RelativeLayout rootView;

	public View settingView;
	public TextView dateText;
	public TextView todayFlowText;
	public TextView todayFlowUnitText;
	public View todayFlowLay;
	public TextView yesterdayFlowText;
	public TextView yesterdayFlowUnitText;
	public View yesterdayFlowLay;

	public View mobileFlowLay;
	public ImageView mobileFlowIcon;
	public TextView residueMobileFlowCount;
	public CirclePercentView mobileFlowProgress;
	public TextView mobileFlowPercent;
	public View mobileFlowProgressLay;

	public View netSpeedLay;
	public TextView netSpeedNum;
	public TextView netSpeedUnit;
	public TextView netSpeedUpdateTime;

	public ImageView netSpeedIcon;
	public TextView netSpeedBtn;

	// 设置网络安全+网络诊断
	public View netSecurityLay;
	public View netDiagnosisLay;

	// 日期格式
	public Calendar calendar = GregorianCalendar.getInstance();
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

	/**
	 * Sent as the DateType extra; today's panel sets 1 and yesterday's sets 2.
	 */
	public int dateType = 1; // 1为流量排行今日，否则为昨日

	public NetworkStatsManager networkStatsManager;
	public NetworkStatsHelper trafficStats;

	public Activity activity;

	// 动态权限申请
	public PermissionRequestListener permissionListener;

	/**
	 * No widgets exist yet; every field bound in bindViews stays null until onCreate runs.
	 */
	public TrafficView(Activity activity, TrafficPresenter presenter, PermissionRequestListener permissionListener) {
		this.activity = activity;
		this.permissionListener = permissionListener;
	}

	/**
	 * 根布局
	 */
	public View getView() {
		// Null until onCreate has inflated the layout.
		return rootView;
	}

	/**
	 * 刷新
	 */
	private void refreshData() {

		String apiLevel;
		// apiLevel holds the weekday name; the date text joins it and calendar's formatted date
		// with a slash.
		apiLevel = DateUtils.getWeekDayName(calendar.getTime());
		String date = apiLevel + "/" + dateFormat.format(calendar.getTime());
		dateText.setText(date);

		// Normally set in onCreate; fetched again here only if it is still null.
		if (networkStatsManager == null) {
			networkStatsManager = (NetworkStatsManager) activity.getSystemService(Context.NETWORK_STATS_SERVICE);
		}

		String netSpeed = Hawk.get("KEY_NET_SPEED", "");
		String netSpeedUnit = Hawk.get("KEY_NET_SPEED_UNIT", "");
		String netSpeedTime = Hawk.get("KEY_NET_SPEED_UPDATE_TIME", "");

		// The speed panel appears only when a speed value or an update time has been stored; with
		// both empty the icon and test button are shown instead, and the unit alone does not
		// count.
		if (TextUtils.isEmpty(netSpeed) && TextUtils.isEmpty(netSpeedTime)) {
			netSpeedLay.setVisibility(View.GONE);
			netSpeedIcon.setVisibility(View.VISIBLE);
			netSpeedBtn.setVisibility(View.VISIBLE);
		} else {
			netSpeedLay.setVisibility(View.VISIBLE);
			netSpeedIcon.setVisibility(View.GONE);
			netSpeedBtn.setVisibility(View.GONE);

			netSpeedNum.setText(netSpeed);
			this.netSpeedUnit.setText(netSpeedUnit);
			netSpeedUpdateTime.setText(netSpeedTime);
		}

		// A new helper is built on each refresh around the current manager.
		trafficStats = new NetworkStatsHelper(networkStatsManager);
		long yesterdayStart = NetworkStatsHelper.getYesterdayStartMillis();
		long todayStart = NetworkStatsHelper.getTodayStartMillis();

		// Today's window runs from local midnight to now; yesterday's runs from yesterday's
		// midnight to today's, so the two never overlap.
		long startTime = NetworkStatsHelper.getTodayStartMillis();
		long endTime = System.currentTimeMillis();

		// formatTraffic returns the number at index 0 and its unit at index 1; a failed query adds
		// 0, so a failure shows as no traffic.
		String[] todayData = NetworkFlowManager.formatTraffic(trafficStats.getMobileBytes(activity,
				startTime,
				endTime) + trafficStats.getWifiBytes(startTime, endTime));

		todayFlowText.setText(todayData[0]);
		todayFlowUnitText.setText(todayData[1]);

		String[] yesterdayFlow = NetworkFlowManager.formatTraffic(trafficStats.getMobileBytes(activity, yesterdayStart, todayStart) + trafficStats.getWifiBytes(yesterdayStart, todayStart));
		yesterdayFlowText.setText(yesterdayFlow[0]);
		yesterdayFlowUnitText.setText(yesterdayFlow[1]);

		refreshMobileFlow();
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		// Without an inflated layout there is nothing to look up.
		if (rootView == null) {
			return;
		}
		settingView = rootView.findViewById(R.id.setting);

		dateText = rootView.findViewById(R.id.date);
		todayFlowText = rootView.findViewById(R.id.today_flow);
		yesterdayFlowText = rootView.findViewById(R.id.yesterday_flow);

		todayFlowUnitText = rootView.findViewById(R.id.today_flow_unit);
		yesterdayFlowUnitText = rootView.findViewById(R.id.yesterday_flow_unit);

		todayFlowLay = rootView.findViewById(R.id.today_flow_lay);
		yesterdayFlowLay = rootView.findViewById(R.id.yesterday_flow_lay);

		residueMobileFlowCount = rootView.findViewById(R.id.residue_mobile_flow_count);
		mobileFlowProgressLay = rootView.findViewById(R.id.mobile_flow_progress_lay);

		mobileFlowIcon = rootView.findViewById(R.id.mobile_flow_icon);
		mobileFlowLay = rootView.findViewById(R.id.mobile_flow_lay);
		mobileFlowPercent = rootView.findViewById(R.id.mobile_flow_percent);
		mobileFlowProgress = rootView.findViewById(R.id.mobile_flow_progress);

		netSecurityLay = rootView.findViewById(R.id.net_security_lay);
		netDiagnosisLay = rootView.findViewById(R.id.net_diagnosis_lay);

		netSpeedNum = rootView.findViewById(R.id.net_speed_num);
		netSpeedUnit = rootView.findViewById(R.id.net_speed_unit);

		netSpeedIcon = rootView.findViewById(R.id.net_speed_icon);
		netSpeedLay = rootView.findViewById(R.id.net_speed_lay);
		netSpeedBtn = rootView.findViewById(R.id.net_speed_btn);

		netSpeedUpdateTime = rootView.findViewById(R.id.net_speed_update_time);

		// This view handles all eight clicks itself; onClick tells them apart by id.
		settingView.setOnClickListener(this);
		mobileFlowLay.setOnClickListener(this);
		netSpeedBtn.setOnClickListener(this);
		netSpeedLay.setOnClickListener(this);
		todayFlowLay.setOnClickListener(this);
		netSecurityLay.setOnClickListener(this);
		yesterdayFlowLay.setOnClickListener(this);
		netDiagnosisLay.setOnClickListener(this);
	}

	public void onCreate(Bundle savedInstanceState) {
		if (activity == null) {
			return;
		}
		// Inflated with a null parent, so the root element's layout_ attributes are not applied at
		// this point.
		rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.market_main_view, null);
		networkStatsManager = (NetworkStatsManager) activity.getSystemService(Context.NETWORK_STATS_SERVICE);
		// bindViews looks up every widget in rootView, so it must follow the inflation above;
		// refreshData below then needs the bound widgets.
		bindViews(); // 必须放到后面

		// The return value is discarded here; onResume uses the same call to decide whether to
		// refresh.
		ClickIntervalUtils.allowActionS();

		refreshData();
	}

	public void onResume() {
		// The refresh is skipped whenever allowActionS returns false.
		if (ClickIntervalUtils.allowActionS()) {
			refreshData();
		}
	}

	public void onStart() {

	}

	public void onPause() {

	}

	public void onDestroy() {

	}

	// 圆弧可变百分比
	private void setMobileFlowProgress(long max, int progress) {
		// Example: max 100 and progress 150 give number 150, clamped to 100 for the ring, while
		// the label still reads 150%.
		float number = progress * 100.0f / max;
		if (number > 100) {
			number = 100;
		}
		mobileFlowPercent.setText(progress + "%");

		// Animates the property named percentage on the progress view from 0 to the target over
		// one second, each time this is called.
		ObjectAnimator animator = ObjectAnimator.ofFloat(mobileFlowProgress,
				"percentage",
				0,
				number);
		animator.setDuration(1000);
		animator.start();
	}

	private void refreshMobileFlow() {
		// Stored as a float with default 0; only a positive value counts as a configured plan,
		// otherwise the icon is shown and the progress area is hidden.
		float residueFlow = Hawk.get("KEY_MOBILE_FLOW_COUNT", 0.0f);

		if (residueFlow > 0) {
			mobileFlowIcon.setVisibility(View.INVISIBLE);
			mobileFlowProgressLay.setVisibility(View.VISIBLE);

			String lastFlowCount = Hawk.get("KEY_MOBILE_FLOW_LAST_COUNT", "--GB");
			residueMobileFlowCount.setText(lastFlowCount);

			// Defaults to 100 when nothing is stored; zero or negative values are shown as 0.
			int percent = Hawk.get("KEY_MOBILE_FLOW_PERCENT", 100);
			if (percent > 0) {
				setMobileFlowProgress(100, percent);
			} else {
				setMobileFlowProgress(100, 0);
			}
		} else {
			mobileFlowIcon.setVisibility(View.VISIBLE);
			mobileFlowProgressLay.setVisibility(View.GONE);
		}
	}

	public void openTrafficRank(boolean ispermiss) {
		// When permission is not granted, nothing happens.
		if (ispermiss) {
			Intent intent = new Intent(activity, TrafficRankActivity.class);
			intent.putExtra("DateType", dateType);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
		}
	}

	@Override
	public void onClick(View v) {
		// Without an activity no screen can be started.
		if (activity == null) {
			return;
		}

		switch (v.getId()) {
			case R.id.setting:
				Intent intent = new Intent(activity, SettingActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
				break;

			// dateType is set before permission is requested, so a later openTrafficRank call
			// sends the panel that was tapped.
			case R.id.today_flow_lay:
				dateType = 1;
				if (permissionListener != null) {
					permissionListener.requestPermission();
				}
				break;

			// Same flow as today's panel, with dateType 2.
			case R.id.yesterday_flow_lay:
				dateType = 2;
				if (permissionListener != null) {
					permissionListener.requestPermission();
				}
				break;

			case R.id.mobile_flow_lay:
				intent = new Intent(activity, SetMobileFlowActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
				break;

			case R.id.net_security_lay:
				intent = new Intent(activity, WifiDetectActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
				break;

			case R.id.net_diagnosis_lay:
				intent = new Intent(activity, WifiNetActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
				break;

			case R.id.net_speed_lay: // 网络测速
				intent = new Intent(activity, NetSpeedActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
				break;

			// The test button and the speed panel open the same screen.
			case R.id.net_speed_btn:
				intent = new Intent(activity, NetSpeedActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
				break;

		}
	}

}
