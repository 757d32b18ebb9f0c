/*
 * Provides a LinearLayout sized from the system status bar height, which it reads from the
 * platform dimen resource. The use_type attribute picks the mode: 0 makes the view exactly
 * status-bar tall, and 1 keeps normal measuring but sets the top padding to that height.
 */
package com.garrilix.yundong.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.garrilix.yundong.R;

/**
 * 作用就是获取状态栏高度，并填充view
 */

public class StatusBarHeightView extends LinearLayout {

    /**
     * 当前手机状态栏的高度
     */
    public int statusBarHeight;

    /**
     * 0 - 占位，自身高度为状态栏高度
     * 1 - 顶部留出状态栏高度的内边距，正常测量
     */
    public int statusBarMode = 0;

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initStatusBar(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStatusBar(attrs);
    }


    public final void initStatusBar(@Nullable AttributeSet attrs){
        //获取当前手机状态栏的高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Before KitKat the height is forced to 0; from KitKat on, a missing resource (id 0) also
        // leaves it at 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            statusBarHeight = 0;
        }

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Base_StatusBarHeightView);
            statusBarMode = typedArray.getInt(R.styleable.Base_StatusBarHeightView_use_type, 0);
            typedArray.recycle();
        }

        // Mode 1 replaces any top padding from the layout with the status bar height and keeps the
        // other three sides.
        if (statusBarMode == 1) {
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Mode 0 ignores the height spec and skips super, so children are not measured; width
        // follows the spec, with the suggested minimum as fallback.
        if (statusBarMode == 0) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
