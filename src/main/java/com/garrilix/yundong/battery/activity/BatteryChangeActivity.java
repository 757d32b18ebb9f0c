/*
 * Builds a BatteryChangePresenter for this screen, forwards create and resume to the presenter's
 * view and uses that view's root as its content. BatteryInfoService is started in onCreate and
 * stopped in onDestroy, so it runs for the screen's lifetime. Exchange results arrive through
 * FlowExchangeListener: a result opens the gold dialog and a success shows the bean's message as a
 * toast.
 */
package com.garrilix.yundong.battery.activity;

import android.content.Intent;
import android.os.Bundle;

import com.garrilix.yundong.Bean.FlowExchangeBean;
import com.garrilix.yundong.Bean.RefreshHomeEvent;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.base.BaseFragmentActivity;
import com.garrilix.yundong.battery.service.BatteryInfoService;
import com.garrilix.yundong.dialog.fragment.GoldDialogFragment2;
import com.garrilix.yundong.home.presenter.BatteryChangePresenter;
import com.garrilix.yundong.listener.FlowExchangeListener;

/**
 * 充电赚: hosts BatteryChangeNewView with its presenter (opened by the "index_guideRecharge" guide
 * task), keeps the battery time service running while it is open, and shows what a claim granted.
 */
public class BatteryChangeActivity extends BaseFragmentActivity implements FlowExchangeListener {
    public BatteryChangePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BatteryChangePresenter(this, this);
        // The view receives onCreate before its root is fetched and set as the content.
        presenter.view.onCreate(savedInstanceState);
        setContentView(presenter.view.getView());
        startService(new Intent(this, BatteryInfoService.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.view.onResume();
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the service stops and before super.onDestroy runs.
        presenter.onDestroy();
        stopService(new Intent(this, BatteryInfoService.class));
        super.onDestroy();
    }

    @Override
    public void onFlowExchangeResult(String tip, boolean show) {
        // The tip string is parsed to an int and shown as the amount in the gold dialog.
        GoldDialogFragment2.newInstance().showWithGold(getSupportFragmentManager(), "GoldDialogFragment2",
                TextNumberUtil.parseInt(tip), RefreshHomeEvent.POSITION_HOME_OTHER);
    }

    @Override
    public void onFlowExchangeSuccess(FlowExchangeBean flowExchangeBean) {
        ToastUtils.postShortToast(flowExchangeBean.getMsg());
    }

    @Override
    public void onGoldFetched(int gold) {
    }

    @Override
    public void onAddGold(String gold) {
    }
}
