/*
 * Keeps at most one floating overlay on screen, either a small view with a progress ring, a count
 * and a speed, or a bigger view, and swaps between them. showWindow builds one shared set of
 * layout parameters, removes the other window, adds the requested one and caches the small
 * window's child views. updateProgress later refreshes those cached views with values passed in by
 * the caller. Hawk keys steer it: SP_X and SP_Y give the start point, SP_LOC picks double-tap
 * switching over dragging, and SP_BG picks the background. The static visible and networkType
 * flags are read on each refresh.
 */
package com.garrilix.yundong.netspeed.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.cmgame.view.CustomCircleProgressBar;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.home.ad.HomeSplashActivity;
import com.garrilix.yundong.netspeed.view.BigWindowView;
import com.garrilix.yundong.netspeed.view.SmallWindowView;
import com.garrilix.yundong.netspeed.view.WindowView;
import com.orhanobut.hawk.Hawk;

import java.text.DecimalFormat;

/**
 * 悬浮窗管理
 */
public class FloatWindowManager {

    /**
     * Single shared manager, built on the first getInstance call and reused after that.
     */
    public static FloatWindowManager instance;
    /**
     * Read by updateVisibility: true shows the small window and false hides it with GONE. Nothing
     * in this class assigns it.
     */
    public static boolean visible;

    /**
     * After showWindow returns, at most one of bigWindow and smallWindow is non-null, because each
     * branch removes and clears the other.
     */
    public WindowView bigWindow; //大窗口
    public WindowView smallWindow;//小窗口
    public WindowManager windowManager;
    /**
     * Created once and shared by both windows. The drag listener changes its x and y in place, so
     * the position carries over when the windows are swapped.
     */
    public WindowManager.LayoutParams layoutParams;
    /**
     * Time in milliseconds of the last release in double-tap mode. bindClickListeners compares
     * each new release against it.
     */
    public long lastClickTime = 0;

    /**
     * These views are looked up in the small window by showWindow. updateProgress does nothing
     * while any of them except flowIcon is still null.
     */
    public TextView sumText;

    public ImageView flowIcon;
    public TextView goldText;
    public CustomCircleProgressBar progressBar;
    public RelativeLayout flowLayout;


    /**
     * In updateNetworkIcon, 1 picks the Wi-Fi icon and 2 the mobile icon. Any other value leaves
     * the icon as it was.
     */
    public static int networkType = 0;
    /**
     * The pattern "0" prints no fraction digits, so formatSpeed shows whole numbers only.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0");

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    public void createWindow(Context context) {
        Logger.debug("FloatWindowService","--createWindow--");
        showWindow(context, 0);
    }

    /**
     * Type 0 shows the small window and type 1 the big one; any other value only makes sure
     * layoutParams exists. A window of the requested kind that already exists is reused, so
     * repeated calls never add a second view.
     */
    public final void showWindow(Context context, int type) {
        WindowManager windowManager = getWindowManager(context);
        if (layoutParams == null) {
            layoutParams = createLayoutParams(context);
            // The overlay type is chosen by API level and replaces the type set inside
            // createLayoutParams.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        if (type == 0) {
            // The other window is removed before the new one is made, so isShowing and
            // setWindowBackground only ever see the window now in use.
            removeWindow(context, bigWindow);
            bigWindow = null;
            if (smallWindow == null) {
                smallWindow = new SmallWindowView(context);
                // setWindowBackground paints every non-null window field, and at this point only
                // the new small window is set.
                setWindowBackground(getBackgroundDrawable(context));
                // With SP_LOC true, the type passed in is the window to switch to on a double tap,
                // so 1 means the big window. With SP_LOC false, the window can be dragged instead.
                if (Hawk.get("SP_LOC", false)) {
                    bindClickListeners(context, smallWindow, 1);
                } else {
                    bindDragListeners(windowManager, context, smallWindow, 1);
                }
                if (windowManager != null) {
                    windowManager.addView(smallWindow, layoutParams);
                }
            }
            // These lookups run on every call, even when the window is reused, so the cached views
            // always belong to the small window now on screen.
            sumText = smallWindow.findViewById(R.id.tvSum);
            flowIcon = smallWindow.findViewById(R.id.flow_iv);
            goldText = smallWindow.findViewById(R.id.gold_tv);
            progressBar = smallWindow.findViewById(R.id.progressbar);
            flowLayout = smallWindow.findViewById(R.id.flow_Lay);
            // Applies the current static flags at once, without waiting for the next
            // updateProgress.
            updateVisibility();
            updateNetworkIcon();
        } else if (type == 1) {
            removeWindow(context, smallWindow);
            smallWindow = null;
            if (bigWindow == null) {
                bigWindow = new BigWindowView(context);
                setWindowBackground(getBackgroundDrawable(context));
                if (Hawk.get("SP_LOC", false)) {
                    bindClickListeners(context, bigWindow, 0);
                } else {
                    bindDragListeners(windowManager, context, bigWindow, 0);
                }
                windowManager.addView(bigWindow, layoutParams);
            }
            TextView tvMobileRx = bigWindow.findViewById(R.id.tvMobileRx);
            TextView tvMobileTx = bigWindow.findViewById(R.id.tvMobileTx);
            TextView tvWlanRx = bigWindow.findViewById(R.id.tvWlanRx);
            TextView tvWlanTx = bigWindow.findViewById(R.id.tvWlanTx);
        }
    }

    public long mobileRxBytes = 0; //总的移动流量
    public long mobileTxBytes = 0; //总的移动流量

    /**
     * Stores the mobile receive and transmit counters, which TrafficStats counts from device boot,
     * in the two fields above.
     */
    public void updateTrafficStats() {
        mobileRxBytes = TrafficStats.getMobileRxBytes();
        mobileTxBytes = TrafficStats.getMobileTxBytes();
        TrafficStats.getTotalRxBytes();
        TrafficStats.getTotalTxBytes();
        TrafficStats.getTotalRxBytes();
        TrafficStats.getTotalTxBytes();
    }

    public boolean isShowing() {
        return bigWindow != null || smallWindow != null;
    }

    /**
     * A null window is ignored, so callers can pass a window that was never created.
     */
    public final void removeWindow(Context context, WindowView windowView) {
        if (windowView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(windowView);
        }
    }

    /**
     * Uses setBackground on API 16 and above, and the older setBackgroundDrawable below that.
     */
    public void setWindowBackground(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (bigWindow != null) {
                bigWindow.setBackground(drawable);
            }
            if (smallWindow != null) {
                smallWindow.setBackground(drawable);
            }
        } else {
            if (bigWindow != null) {
                bigWindow.setBackgroundDrawable(drawable);
            }
            if (smallWindow != null) {
                smallWindow.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * total is the ring's maximum, step the value drawn and printed, and speed a byte rate for
     * formatSpeed. Example: total 100 and step 100 turn the ring red and print the full text. Step
     * 40 with speed 2048 stays orange and prints 2K/s.
     */
    public void updateProgress(int total, int step, long speed, Context context) {
        if (progressBar == null || goldText == null || sumText == null || flowLayout == null) {
            return;
        }
        updateVisibility();
        updateNetworkIcon();
        progressBar.setMaxProgress(total);
        progressBar.setProgressNormal(step);
        goldText.setText(step + "");
        // The total > 0 check keeps a zero maximum from counting as full, since step 0 >= total 0
        // would be true otherwise.
        if (step >= total && total > 0) {
            flowLayout.setBackground(context.getResources().getDrawable(R.mipmap.xuanfc_bg_full));
            progressBar.setOutsideColor(Color.parseColor("#FF3333"));
            sumText.setText("已集满");
        } else {
            flowLayout.setBackground(context.getResources().getDrawable(R.mipmap.xuanfc_bg_run));
            progressBar.setOutsideColor(Color.parseColor("#FF754F"));
            sumText.setText(formatSpeed(speed));
        }
    }

    /**
     * SP_BG true selects trans_bg, otherwise float_bg. The drawable is loaded with the call that
     * fits the API level.
     */
    public final Drawable getBackgroundDrawable(Context context) {
        boolean isBg=Hawk.get("SP_BG", false);
        int resId = 0;
        if (isBg) {
            resId = R.drawable.trans_bg;
        } else {
            resId = R.drawable.float_bg;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(resId);
        } else {
            return context.getResources().getDrawable(resId);
        }
    }

    /**
     * Cached after the first lookup, so the context from that first call provides the service for
     * every later call.
     */
    public final WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * The params wrap their content and are anchored top-start. They are not focusable and not
     * touch-modal, so the overlay takes no key input and touches outside it reach the windows
     * behind.
     */
    public final WindowManager.LayoutParams createLayoutParams(Context context) {
        WindowManager windowManager = getWindowManager(context);
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int x = point.x;
        int y = point.y;
        int left = Hawk.get("SP_X", -1);
        int top = Hawk.get("SP_Y", -1);
        // If either saved coordinate is missing, x becomes the screen width and y two thirds of
        // the height. On a 1080x1920 display that gives x 1080 and y 1280. Otherwise the saved
        // SP_X and SP_Y are used.
        if (left == -1 || top == -1) {
            top = y * 2 / 3;
        } else {
            x = left;
        }
        params.x = x;
        params.y = top;
        return params;
    }

    /**
     * Makes the window follow the finger, and opens the splash screen when the window is tapped.
     */
    public final void bindDragListeners(WindowManager manager, Context context, WindowView windowView, int type) {
        windowView.setOnTouchListener(new View.OnTouchListener() {
            int downX, downY;
            int startX;
            int startY;
            private float lastX = 0;
            private float lastY = 0;
            private float moveX = 0;
            private float moveY = 0;
            long downTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        // Keeps the position at touch-down so each move sets an absolute offset
                        // from the down point, rather than adding up small deltas.
                        startX = layoutParams.x;
                        startY = layoutParams.y;
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        moveX = 0;
                        moveY = 0;
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int newX = (int) event.getRawX(); // 当前的位置
                        int newY = (int) event.getRawY();
                        int disX = newX - downX;
                        int disY = newY - downY;
                        // Example: touch down at (500,800) with the window at (1000,1280), then
                        // move to (450,900). The window goes to (950,1380).
                        layoutParams.x = startX + disX;
                        layoutParams.y = startY + disY;
                        if (manager != null) {
                            manager.updateViewLayout(windowView, layoutParams);
                        }
                        // The distance moved is summed from raw screen coordinates, so it
                        // tracks how far the finger travelled.
                        moveX += Math.abs(event.getRawX() - lastX);
                        moveY += Math.abs(event.getRawY() - lastY);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        // Taking the MOVE events keeps the view's own handler from seeing them, so
                        // the press state it set on DOWN stays in place.
                        return true;
                    case MotionEvent.ACTION_UP:
                        long moveTime = System.currentTimeMillis() - downTime;
                        Logger.error("FloatWindowManager","moveX = " + moveX + " moveY = " + moveY + " moveTime = " + moveTime);
                        // A release counts as a drag only after more than 200 ms and more than 20
                        // px of travel on one axis. Returning true then hides the UP from the
                        // view, so no click fires. Shorter or smaller gestures fall through and
                        // the view turns them into a click.
                        if (moveTime > 200 && (moveX > 20 || moveY > 20)) {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
        windowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while AppApplication.startedActivityCount is above zero.
                if (AppApplication.startedActivityCount > 0) return;
                try {
                    if (context != null) {
                        Intent intent = new Intent(context,HomeSplashActivity.class);
                        // NEW_TASK is required when an activity is started from a context that is
                        // not an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Drag mode passes false for EXTRA_TO_LL_TAB, while double-tap mode passes
                        // true.
                        intent.putExtra(HomeActivity.EXTRA_TO_LL_TAB,false);
                        context.startActivity(intent);
                        EventReporter.getInstance().reportEvent(context,"count_click_xfq");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * type is the window kind to switch to on a double tap, and is passed straight to showWindow.
     */
    public final void bindClickListeners(Context context, WindowView windowView, int type) {

        windowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // a second release within 300 ms switches between the small and big window
                    if (System.currentTimeMillis() - lastClickTime < 300) {
                        showWindow(context, type);
                        return true;
                    }
                    // Example: releases at 1000 ms and 1250 ms switch windows, but releases at
                    // 1000 ms and 1400 ms only record the newer time.
                    lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });
        windowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppApplication.startedActivityCount > 0) return;
                if (context != null) {
                    Intent intent = new Intent(context,HomeSplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(HomeActivity.EXTRA_TO_LL_TAB,true);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns early until showWindow has cached the icon view from the small window.
     */
    public final void updateNetworkIcon() {
        if (flowIcon == null) {
            return;
        }
        if (networkType == 1) {
            flowIcon.setBackgroundResource(R.mipmap.flow_icon_wifi);
        } else if (networkType == 2) {
            flowIcon.setBackgroundResource(R.mipmap.flow_icon_moblie);
        }
    }


    /**
     * Only the small window is shown or hidden. The big window is not affected.
     */
    public final void updateVisibility() {
        if (smallWindow == null) {
            return;
        }
        if (visible) {
            smallWindow.setVisibility(View.VISIBLE);
        } else {
            smallWindow.setVisibility(View.GONE);
        }
    }

    /**
     * Uses base 1024. 1,572,864 bytes is 1.5, which the default HALF_EVEN rounding makes 2M/s. 512
     * bytes is 0.5, which becomes 0K/s.
     */
    public final String formatSpeed(double rxBytes) {
        if (decimalFormat == null) {
            return "";
        }
        if (rxBytes >= 1024 * 1024) {
            return decimalFormat.format(rxBytes / (1024 * 1024)) + "M/s";
        } else {
            return decimalFormat.format(rxBytes / 1024) + "K/s";
        }
    }
}
