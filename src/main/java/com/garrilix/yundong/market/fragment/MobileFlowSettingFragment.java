/*
 * Shows how much mobile data the current billing cycle has used against a plan size the user
 * enters in GB, with the remainder shown as text, a wave gauge and a percentage. Plan size, settle
 * day, last byte total, remaining text and percentage are kept in Hawk across launches.
 * onCreateView stores the activity and calls bindViews, which reads the saved settings, builds the
 * NetworkStatsHelper and calls loadUsage when a plan exists. loadUsage recomputes the cycle
 * window, shows the cached total, then queries on an io thread and renders the result on the main
 * thread. First-time setup chains the prompt dialog, the size input and the settle-day picker.
 */
package com.garrilix.yundong.market.fragment;

import android.app.Activity;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.NetworkUtils;
import com.garrilix.yundong.base.BaseLazyFragment;
import com.garrilix.yundong.market.dialog.FlowInputDialog;
import com.garrilix.yundong.market.dialog.SettingFlowDialog;
import com.garrilix.yundong.market.utils.NetworkStatsHelper;
import com.garrilix.yundong.market.view.FlowWaveProgressView;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;

public class MobileFlowSettingFragment extends BaseLazyFragment implements View.OnClickListener {


    public ImageView backButton;
    public TextView usedTrafficText;
    public TextView lastTrafficText;
    public TextView lastDateText;
    public FlowWaveProgressView flowWaveProgress;
    public TextView settingFlowText;
    public RelativeLayout flowTotalLayout;
    public TextView flowTotalText;
    public RelativeLayout settleDateLayout;
    public TextView settleDateText;
    public TextView scaleText;
    public FrameLayout flowWaveLayout;

    public SettingFlowDialog settingFlowDialog;
    public FlowInputDialog flowInputDialog;

    /**
     * Set when setup starts from settingFlowText. While it is true, confirming a plan size
     * continues straight into the settle-day picker.
     */
    public boolean pendingRefresh;
    /**
     * Plan size in GB. A value of 0 means no plan has been entered, and bindViews then skips the
     * usage query.
     */
    public float flowTotalGb;
    /**
     * Day of the month on which the billing cycle restarts, as chosen in the picker.
     * updateCycleInfo may lower it to fit a shorter month.
     */
    public int settleDay;
    /**
     * The last byte total fetched. It is drawn at once on the next load, before the fresh query
     * returns.
     */
    public long allBytesMobile;
    public int today;
    /**
     * cycleStartMillis and nowMillis bound the window passed to getMobileBytes; updateCycleInfo
     * sets both before each query.
     */
    public long cycleStartMillis;
    public long nowMillis;

    public com.bigkoo.pickerview.view.TimePickerView timePicker;
    public Activity activity;
    public NetworkStatsHelper trafficStatsHelper;
    public io.reactivex.disposables.CompositeDisposable disposables;
    public String logTag = "SetMobileFlowFragment";

    public static MobileFlowSettingFragment newInstance() {
        MobileFlowSettingFragment settingFragment = new MobileFlowSettingFragment();
        return settingFragment;
    }

    /**
     * Creates the composite on first use, so onDestroy only has something to dispose once a query
     * has been subscribed.
     */
    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            this.disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public final void bindViews(View rootView) {
        if (rootView == null) {
            return;
        }

        backButton = (ImageView) rootView.findViewById(R.id.back);
        usedTrafficText = (TextView) rootView.findViewById(R.id.usedTrafficTv);
        lastTrafficText = (TextView) rootView.findViewById(R.id.lastTrafficTv);
        lastDateText = (TextView) rootView.findViewById(R.id.lastDateTv);
        flowWaveProgress = (FlowWaveProgressView) rootView.findViewById(R.id.flowWavePv);
        settingFlowText = (TextView) rootView.findViewById(R.id.settingFlowTv);
        flowTotalLayout = (RelativeLayout) rootView.findViewById(R.id.flowTotalLay);
        flowTotalText = (TextView) rootView.findViewById(R.id.flowTotalTv);
        settleDateLayout = (RelativeLayout) rootView.findViewById(R.id.settleDateLay);
        settleDateText = (TextView) rootView.findViewById(R.id.settleDateTv);
        scaleText = (TextView) rootView.findViewById(R.id.scaleTv);
        flowWaveLayout = (FrameLayout) rootView.findViewById(R.id.flowWaveLay);

        backButton.setOnClickListener(this);
        settingFlowText.setOnClickListener(this);
        flowTotalLayout.setOnClickListener(this);
        settleDateLayout.setOnClickListener(this);

        // Defaults apply when nothing is saved: no plan, settlement on the 1st and no cached
        // usage.
        flowTotalGb = Hawk.get("KEY_MOBILE_FLOW_COUNT", 0.0f).floatValue();
        settleDay = Hawk.get("KEY_SETTLE_DATE", 1).intValue();
        allBytesMobile = Hawk.get("KEY_ALL_BYTES_MOBILE", 0L).longValue();

        // Reads activity, so onCreateView must assign it before calling here.
        NetworkStatsManager statsManager = (NetworkStatsManager)activity.getApplicationContext().getSystemService(Context.NETWORK_STATS_SERVICE);
        trafficStatsHelper = new NetworkStatsHelper(statsManager);

        if (flowTotalGb > 0) {
            loadUsage();
        }
    }

    public final void loadUsage() {
        // Must run first. It sets the cycleStartMillis and nowMillis that queryUsageBytes reads on
        // the io thread, and it redraws the plan-size and settle-day labels.
        updateCycleInfo();

        // A cached total from an earlier run is drawn immediately, so the screen is filled while
        // the query runs.
        if (allBytesMobile > 0) {
            displayUsage(allBytesMobile);
        }

        Observable
                .<Long>create(emitter -> queryUsageBytes(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registers the subscription so onDestroy can dispose it if the fragment
                        // goes away before the result arrives.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // The fresh total replaces the cache, in memory and in Hawk, before it is
                        // drawn.
                        allBytesMobile = aLong.longValue();
                        Hawk.put("KEY_ALL_BYTES_MOBILE", aLong);
                        displayUsage(aLong);
                    }

                    // A failed query leaves on screen whatever was drawn before.
                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final void showFlowInputDialog() {
        // The dialog and its listener are built once and reused on later taps.
        if (flowInputDialog == null) {
            flowInputDialog = new FlowInputDialog(activity);
            flowInputDialog.setListener(new FlowInputDialog.OnFlowConfirmListener() {
                @Override
                public void onConfirm(float flowGb) {
                    // The new size is stored first, so the loadUsage call below computes the
                    // remaining data against it.
                    flowTotalGb = flowGb;
                    Hawk.put("KEY_MOBILE_FLOW_COUNT", flowGb);
                    if (flowTotalText != null) {
                        flowTotalText.setText(flowGb + "GB");
                    }
                    loadUsage();
                    // When setup started from settingFlowText, the user moves on to choosing the
                    // settle day right after entering the size.
                    if (pendingRefresh) {
                        showSettleDatePicker();
                    }
                }
            });
        }
        flowInputDialog.show();
    }

    public final void showSettingFlowDialog() {
        // Built once. Its button hands over to the size input dialog.
        if (settingFlowDialog == null) {
            settingFlowDialog = new SettingFlowDialog(activity);
            settingFlowDialog.setListener(new SettingFlowDialog.OnSettingOpenListener() {
                @Override
                public void onSettingOpen() {
                    showFlowInputDialog();
                }
            });
        }
        settingFlowDialog.show();
    }

    public final void showSettleDatePicker() {
        // startTime, today at midnight, is the picker's initial selection. tempCalendar and
        // endTime limit the choices to the first through last day of the current month.
        Calendar startTime = Calendar.getInstance();
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.MILLISECOND, 0);

        Calendar endTime = Calendar.getInstance();
        endTime.set(Calendar.DAY_OF_MONTH, endTime.getActualMaximum(Calendar.DAY_OF_MONTH));
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.MILLISECOND, 0);

        com.bigkoo.pickerview.builder.TimePickerBuilder pickerOptions =
                new com.bigkoo.pickerview.builder.TimePickerBuilder(activity, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        // Only the day of the month is kept; the month and year of the picked date
                        // are dropped.
                        int day = calendar.get(Calendar.DAY_OF_MONTH);

                        Logger.debug(logTag, "---onTimeSelect--- day = " + day);

                        Hawk.put("KEY_SETTLE_DATE", day);
                        settleDay = day;

                        if (settleDateText != null) {
                            settleDateText.setText("每月" + day + "号");
                        }

                        Calendar todayCalendar = Calendar.getInstance();
                        todayCalendar.setTime(new Date());
                        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                        todayCalendar.set(Calendar.SECOND, 0);
                        todayCalendar.set(Calendar.MINUTE, 0);
                        todayCalendar.set(Calendar.MILLISECOND, 0);
                        // today is the current day of the month, and nowMillis is today's
                        // midnight.
                        int today = todayCalendar.get(Calendar.DAY_OF_MONTH);
                        nowMillis = todayCalendar.getTimeInMillis();
                        todayCalendar.setTime(date);
                        // Picks the next settle date. On 10 March, day 5 or day 10 gives 5 or 10
                        // April, while day 20 gives 20 March.
                        if (day <= today) {
                            todayCalendar.add(Calendar.MONTH, 1);
                        }
                        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                        todayCalendar.set(Calendar.SECOND, 0);
                        todayCalendar.set(Calendar.MINUTE, 0);
                        todayCalendar.set(Calendar.MILLISECOND, 0);
                        cycleStartMillis = todayCalendar.getTimeInMillis();
                        // Whole days from today's midnight to that date. From 10 March, 5 April
                        // gives 26 and 20 March gives 10.
                        long r = Math.abs(cycleStartMillis - nowMillis) / (24 * 3600 * 1000);
                        Logger.debug(logTag, "---onTimeSelect--- 相差天数 = " + r);

                        if (lastDateText != null) {
                            lastDateText.setText(r + "");
                        }

                        // loadUsage calls updateCycleInfo, which replaces the cycleStartMillis and
                        // nowMillis set above with the current cycle's start and the present time
                        // before querying.
                        loadUsage();
                    }
                });
        // In the custom layout, openSettingTv acts as the confirm button: returnData fires
        // onTimeSelect with the wheel's date, then the picker closes. timePicker is assigned by
        // build below, before any click can reach this listener.
        pickerOptions.setLayoutRes(R.layout.dialog_settle_date, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView close = (TextView) v.findViewById(R.id.openSettingTv);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePicker.returnData();
                        timePicker.dismiss();
                    }
                });
            }
        });
        // The flags are in year, month, day, hour, minute, second order, so only the day wheel is
        // shown.
        pickerOptions.setType(new boolean[]{false, false, true, false, false, false});
        pickerOptions.setContentTextSize(16);
        pickerOptions.setItemVisibleCount(3);
        pickerOptions.setLineSpacingMultiplier(3.3f);
        pickerOptions.setOutSideCancelable(true);
        pickerOptions.isCyclic(true);
        //时间选择器 构造器
        pickerOptions.setDate(startTime);    //设置默认选中的时间
        pickerOptions.setRangDate(tempCalendar, endTime);    //设置有效日期区间
        pickerOptions.setLabel("年", "月", "日", "时", "分", "秒");

        pickerOptions.isCenterLabel(false);
        pickerOptions.isDialog(false);

        timePicker = pickerOptions.build();
        timePicker.show();
    }

    public final void displayUsage(Long totalBytes) {
        // Once usage is shown, the setup prompt label is hidden.
        settingFlowText.setVisibility(View.GONE);

        String trafficText = NetworkUtils.formatFileSize(totalBytes);
        usedTrafficText.setText(trafficText);

        // Remaining bytes are the plan size in bytes minus the used bytes. A 2 GB plan is
        // 2147483648 bytes, so 536870912 used leaves 1610612736 and the gauge reads 75%. The value
        // turns negative once usage passes the plan.
        float result = (flowTotalGb * 1024 * 1024 * 1024 - totalBytes.longValue());
        long lastFlow = (long)result;
        String lastText = NetworkUtils.formatFileSize(lastFlow);
        lastTrafficText.setText(lastText);
        Hawk.put("KEY_MOBILE_FLOW_LAST_COUNT", lastText);
        flowWaveLayout.setVisibility(View.VISIBLE);
        Logger.debug(logTag, " mFlowTotal= " + flowTotalGb * 1024 * 1024 * 1024);
        Logger.debug(logTag, " lastFlow= " + result);
        // The gauge's maximum is the plan size in bytes, and its progress is the remaining amount,
        // not the used amount.
        flowWaveProgress.setMax((long) (flowTotalGb * 1024 * 1024 * 1024));
        flowWaveProgress.setProgress(lastFlow);
        // The percentage is remaining over plan, truncated toward zero by the int cast.
        int progress = (int) ((result / (flowTotalGb * 1024 * 1024 * 1024)) * 100);
        scaleText.setText(progress + "%");
        Hawk.put("KEY_MOBILE_FLOW_PERCENT", progress);
    }

    public final void updateCycleInfo() {
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(new Date());
        today = todayCalendar.get(Calendar.DAY_OF_MONTH);
        nowMillis = todayCalendar.getTimeInMillis();
        // The cycle starts on this month's settle day once that day has arrived, otherwise on the
        // previous month's. On 10 March, settle day 15 gives 15 February 00:00, and settle day 31
        // is limited to 28 or 29 February. nowMillis stays the current instant, not midnight.
        if (settleDay > today) {
            todayCalendar.add(Calendar.MONTH, -1);
        }
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);
        // The cycle starts at midnight; the day is limited to the length of that month.
        todayCalendar.set(Calendar.DAY_OF_MONTH, Math.min(settleDay, todayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        cycleStartMillis = todayCalendar.getTimeInMillis();

        // These labels are not null-checked, so bindViews must have bound them before this runs.
        flowTotalText.setText(flowTotalGb + "GB");

        settleDateText.setText("每月" + settleDay + "号");

        // This second pass counts the days left until the next settle date, measured from today's
        // midnight.
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTime(new Date());
        tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
        tempCalendar.set(Calendar.SECOND, 0);
        tempCalendar.set(Calendar.MINUTE, 0);
        tempCalendar.set(Calendar.MILLISECOND, 0);
        long td = tempCalendar.getTimeInMillis();
        // On the settle day itself, the next one is a month away: settle day 10 on 10 March counts
        // to 10 April, which is 31 days.
        if (settleDay <= today) {
            tempCalendar.add(Calendar.MONTH, 1);
        }
        // The clamp writes back into the settleDay field, so 31 becomes 30 in memory when the next
        // settle month has 30 days. The day saved in Hawk is left as it was.
        if (settleDay > tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            settleDay = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        tempCalendar.set(Calendar.DAY_OF_MONTH, settleDay);
        long sd = tempCalendar.getTimeInMillis();
        // For example, on 10 March with settle day 15, the result is 15 March minus 10 March,
        // which is 5 days.
        long r = Math.abs(sd - td) / (24 * 3600 * 1000);
        Logger.debug(logTag, "---onTimeSelect--- 相差天数 = " + r);

        if (lastDateText != null) {
            lastDateText.setText(r + "");
        }
    }

    private void queryUsageBytes(ObservableEmitter<Long> emitter) throws Exception {
        // Runs on the io thread and reads cycleStartMillis and nowMillis as they are at that
        // moment. One value is emitted and the stream is not completed; an exception thrown here
        // is delivered to onError by RxJava.
        long totalBytes = trafficStatsHelper.getMobileBytes(activity, cycleStartMillis, nowMillis);
        emitter.onNext(totalBytes);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before onCreateView has stored the activity are ignored.
        if (activity == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.back:
                activity.finish();
                break;
            case R.id.settingFlowTv:
                // Marks the first-time setup so the size dialog chains into the date picker.
                pendingRefresh = true;
                showSettingFlowDialog();
                break;
            case R.id.flowTotalLay:
                // Edits only the plan size. The date picker follows only if pendingRefresh was set
                // earlier.
                showFlowInputDialog();
                break;
            case R.id.settleDateLay:
                showSettleDatePicker();
                break;
            default:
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
        activity = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_set_mobile_flow, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the pending queries unless already disposed.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void releaseData() {
    }

    @Override
    public void initImmersionBar() {
        // Light status bar text, and dark navigation icons on a white navigation bar, with
        // ImmersionBar's keyboard handling turned off.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.keyboardEnable(false);
        immersionBar.navigationBarDarkIcon(true);
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.navigationBarColorTransform("#ffffff");
        immersionBar.init();
    }
}
