/*
 * Debug screen that toggles the stored API host flag and restarts the app at WelcomeActivity.
 * onCreate reads the flag from Hawk, defaulting to true, into isTestEnv and labels it: true as
 * 正式环境 (production) and false as 测试环境 (test). Tapping change_host reads the flag again, labels and
 * toasts the environment being switched to, clears the saved "sid" and schedules WelcomeActivity
 * one second later on the main thread. It then stores the inverted flag, drops
 * ApiClient.apiService and finishes. The back image and the back key both just finish.
 */
package com.garrilix.yundong.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.WelcomeActivity;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.Utils.SpHelper;
import com.garrilix.yundong.base.BaseFragmentActivity;
import com.garrilix.yundong.consdef.ApiConfig;
import com.garrilix.yundong.network.ApiClient;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.orhanobut.hawk.Hawk;

public class AppTestControlActivity extends BaseFragmentActivity implements View.OnClickListener {

    public Context context;
    public TextView changeHostView, currentHostView;
    public boolean isTestEnv;

    @Override
    public void initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar statusBarConfigurator = ImmersionBar.with(this);
        statusBarConfigurator.statusBarColor("#ffffff");
        statusBarConfigurator.fitsSystemWindows(true);
        statusBarConfigurator.navigationBarDarkIcon(true);
        statusBarConfigurator.navigationBarColor("#ffffff");
        statusBarConfigurator.navigationBarColorTransform("#ffffff");
        statusBarConfigurator.statusBarDarkFont(true, 0.2f);
        statusBarConfigurator.init();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.change_host:
                // isTestEnv only serves as the fallback when the key is absent, so the stored
                // value, not the one cached in onCreate, decides the branch.
                boolean currentHostFag = Hawk.get(ApiConfig.hostConfigKey, isTestEnv);
                // The label and toast name the target of the switch: a stored true leads to the
                // test label, and false is written a few lines below.
                if (currentHostFag) {
                    currentHostView.setText("测试环境");
                    ToastUtils.postShortToast("切换到测试环境，即将重启App");
                } else {
                    currentHostView.setText("正式环境");
                    ToastUtils.postShortToast("切换到正式环境，即将重启App");
                }
                // Blanks the saved session id, so the restarted app starts without the session
                // held under the previous host.
                SpHelper.getInstance(this).putString("sid","");
                //延迟1秒重启app
                MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                    @Override
                    public void run() {
                        context.startActivity(new Intent(AppTestControlActivity.this, WelcomeActivity.class));
                    }
                }, 1000);
                Hawk.put(ApiConfig.hostConfigKey, !(boolean) currentHostFag);
                ApiClient.apiService = null; // built again, for the chosen host, by the next request
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_layout);
        initImmersionBar();
        this.context = this;
        ImageView back = (ImageView) findViewById(R.id.back_iv);
        back.setOnClickListener(this);
        changeHostView = (TextView) findViewById(R.id.change_host);
        currentHostView = (TextView) findViewById(R.id.current_host);
        changeHostView.setOnClickListener(this);
        // With no stored key, the default true shows the production label.
        isTestEnv = (boolean) Hawk.get(ApiConfig.hostConfigKey, true);
        if (isTestEnv) {
            currentHostView.setText("正式环境");
        } else {
            currentHostView.setText("测试环境");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed: the activity finishes and true is returned, so the superclass key
            // handling does not run.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
