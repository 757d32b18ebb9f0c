/*
 * Base activity that closes itself on a rightward swipe, keeps the font scale at 1, styles the
 * status and navigation bars after each setContentView, and reports pause and resume to an
 * analytics agent. Swipe tracking keeps its state in four public fields. dispatchTouchEvent resets
 * them on each ACTION_DOWN and updates them on each move. onPause, onResume, onStop and onDestroy
 * wrap the superclass call in try/catch and log any exception under the tag field instead of
 * letting it propagate.
 */
package com.garrilix.yundong.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.yundong.Utils.ScreenAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.reflect.Method;

public class BaseFragmentActivity extends FragmentActivity {

    public float lastX;
    public float lastY;
    /**
     * Signed net horizontal travel since ACTION_DOWN; leftward moves subtract from it.
     */
    public float accumulatedDx;
    /**
     * Sum of absolute vertical steps since ACTION_DOWN, so vertical jitter in either direction
     * counts against the swipe.
     */
    public float accumulatedDy;

    public String tag = BaseFragmentActivity.class.getName();

    @Override
    public void attachBaseContext(Context newBase) {
            super.attachBaseContext(newBase);
    }

    // 沉浸式状态栏配置
    public void initImmersionBar() {
        // Sets white status and navigation bars with dark icons and fits content to the system
        // windows; every setContentView overload calls this, so it runs again whenever the content
        // is replaced.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.fitsSystemWindows(true);
        immersionBar.navigationBarDarkIcon(true);
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.navigationBarColorTransform("#ffffff");
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();
    }

    /**
     * A move to the right whose net rightward travel exceeds 400 px and beats the vertical
     * travel finishes the activity. For example, moves of 150, 150 and 120 px to the right with
     * little vertical travel add up to 420 and close it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                accumulatedDy = 0;
                accumulatedDx = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float X = event.getX();
                float Y = event.getY();
                // 累计偏移量
                accumulatedDx += X - lastX;
                accumulatedDy += Math.abs(Y - lastY);
                // The close check runs only on a move that itself goes right, so a drag whose last
                // step moves left never finishes the activity, however large the net travel.
                if (X > lastX) {
                    if (accumulatedDx > accumulatedDy) {
                        if (accumulatedDx > 400) {
                            finish();
                            // Returning false after finish() means this move is not passed on to
                            // the window's views.
                            return false;
                        }
                    }
                }
                lastX = X;
                lastY = Y;
                break;
        }
        // ACTION_DOWN goes through the Activity's own dispatch, which for this action also calls
        // onUserInteraction; later events go straight to the window and fall back to onTouchEvent
        // when no view consumes them.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return super.dispatchTouchEvent(event);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }

        return onTouchEvent(event);
    }

    /**
     * 判断是否悬浮
     *
     * @return 是否悬浮
     */
    public final boolean isTranslucent() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the hidden Window styleable array and calls the hidden
            // ActivityInfo.isTranslucentOrFloating by reflection on the current theme; any failure
            // is printed and the method reports false.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {

        super.onConfigurationChanged(config);
    }


    public boolean replaceFragment(Fragment mcFragment,int layoutId){
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(layoutId, mcFragment);
            // commitAllowingStateLoss lets the replace run even after state has been saved, at the
            // cost that the change may be lost when the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 系统字体变化对系统的影响
     */
    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Runs on every getResources call, so a system font size change is undone the next time
        // resources are read; onCreate calls it once so the first layout already uses scale 1.
        if (configuration.fontScale != 1) {
            //非默认值
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        ScreenAdapter.adaptScreen(getApplication(), BaseFragmentActivity.this);
        getResources();
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            // The analytics call sits inside the same try as super.onPause, so it is skipped if
            // the superclass throws.
            MobclickAgent.onPause(this);
        }catch (Exception e){
            Log.e(tag, e.getMessage());
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            MobclickAgent.onResume(this);
        }catch (Exception e){
            Log.e(tag, e.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
        }catch (Exception e){
            Log.e(tag, e.getMessage());
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initImmersionBar();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        //8.0系统透明或悬浮主题下不设置屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            // The request is dropped only on API 26 exactly with a translucent or floating theme;
            // because isTranslucent reports false when reflection fails, the request still goes
            // through in that case.
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initImmersionBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initImmersionBar();
    }
}
