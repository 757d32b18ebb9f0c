/*
 * Shows toasts through one shared Toast instance: every show first cancels the previous toast,
 * then builds either a toast around the view held in customViewRef or a text toast, optionally
 * coloured. It then applies any background setting and centres the toast shifted by offsetX and
 * offsetY. The show methods run on the caller's thread, while the post methods queue the same work
 * on mainHandler for the main looper. All styling state is static and applies to every later
 * toast.
 */
package com.garrilix.yundong.Utils;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;

import java.lang.ref.WeakReference;

public final class ToastUtils {

    public static Toast currentToast;
    public static WeakReference<View> customViewRef;
    public static int offsetX;
    /**
     * Default vertical offset is 64 dp in pixels, rounded by adding 0.5 before truncating: density
     * 2.0 gives 128.5, stored as 128. It is computed from the application context's display
     * metrics when the class is first loaded.
     */
    public static int offsetY = (int) (64 * AppApplication.getContext().getResources().getDisplayMetrics().density + 0.5);
    // 301989888 表示未设置
    public static int backgroundColor = 301989888;
    /**
     * -1 means no background resource; when one is set it takes precedence over backgroundColor.
     */
    public static int backgroundResId = -1;
    public static int textColor = 301989888;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 显示 Toast
     */
    public static void showToast(final CharSequence s, final int duration) {
        showToastInternal(s, duration);
    }

    /**
     * 显示 Toast
     */
    public static void showToastRes(final @StringRes int resId, final int duration) {
        showToastResWithDuration(resId, duration);
    }

    /**
     * 取消 Toast 显示
     */
    public static void cancelToast() {
        // Clearing the field after cancelling makes a second call do nothing.
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
    }

    /**
     * 设置 Toast 出现位置偏移量
     */
    public static void setToastOffset(int backgroundResId, int offsetX, int offsetY) {
        ToastUtils.offsetX = offsetX;
        ToastUtils.offsetY = offsetY;

    }

    public static void showToastResWithDuration(final @StringRes int resId, final int duration) {
        showToastInternal(AppApplication.getContext().getResources().getText(resId).toString(), duration);
    }

    public static void showToastInternal(final CharSequence s, final int duration) {
        try {
            // Cancelling first keeps at most one toast from this class on screen, so a rapid
            // second call replaces the first instead of queuing behind it.
            cancelToast();

            boolean createCustomToast = false;
            // The custom view is held weakly; once it has been collected, the code falls back to a
            // plain text toast.
            if (customViewRef != null) {
                View customView = customViewRef.get();
                if (customView != null) {
                    createCustomToast = true;
                    currentToast = new Toast(AppApplication.getContext());
                    currentToast.setView(customView);
                    currentToast.setDuration(duration);
                }
            }

            if (!createCustomToast) {
                if (textColor != 301989888) {
                    //带颜色
                    SpannableString ss = new SpannableString(s);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
                    // The span runs from 0 to the text length, so every character takes textColor.
                    ss.setSpan(colorSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentToast = Toast.makeText(AppApplication.getContext(), ss, duration);
                } else {
                    //默认颜色
                    currentToast = Toast.makeText(AppApplication.getContext(), s, duration);
                }
            }

            View toastView = currentToast.getView();

            //设置背景
            if (backgroundResId != -1) {
                toastView.setBackgroundResource(backgroundResId);
            } else {
                if (backgroundColor != 301989888) {
                    toastView.setBackgroundColor(backgroundColor);
                }
            }

            // Offsets are in pixels and are applied relative to the screen centre.
            currentToast.setGravity(Gravity.CENTER, offsetX, offsetY);
            currentToast.show();
        } catch (Exception e) {
            // Any exception while building or showing is printed and swallowed, so a failed toast
            // never reaches the caller.
            e.printStackTrace();
        }
    }

    public static void postLongToast(final CharSequence text) {
        postLongToastAsync(text);
    }

    public static void postLongToastAsync(final CharSequence message) {
        if (mainHandler == null) {
            return;
        }
        // Posting to mainHandler makes the show run on the main looper even when this is called
        // from a worker thread; the same pattern repeats in the other post methods below.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(message, Toast.LENGTH_LONG);
            }
        });
    }

    public static void postToastWithDuration(final CharSequence text, final int duration) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(text, duration);
            }
        });
    }

    public static void postShortToastRes(final @StringRes int resId) {
        postShortToastResAsync(resId);
    }

    public static void postShortToast(final CharSequence text) {
        postShortToastTextAsync(text);
    }

    public static void postShortToastResAsync(final @StringRes int resId) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToastRes(resId, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void postShortToastTextAsync(final CharSequence message) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(message, Toast.LENGTH_SHORT);
            }
        });
    }

}
