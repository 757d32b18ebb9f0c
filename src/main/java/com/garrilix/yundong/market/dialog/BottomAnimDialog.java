/*
 * Base for dialogs that span the full screen width and sit at the bottom of the screen. The
 * constructor asks the subclass for its content view and installs it with the slide animation
 * style. It then stretches the window to the display width and applies bottom gravity.
 */
package com.garrilix.yundong.market.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garrilix.yundong.R;

public abstract class BottomAnimDialog extends Dialog {

    public BottomAnimDialog(Context context) {
        super(context, R.style.Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs inside this constructor, before any subclass field initializer or constructor body.
        // Overrides of createContentView and setDialogView must therefore not rely on subclass
        // state.
        View dialogView = createContentView();
        setDialogView(dialogView);
        if (getWindow() != null) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            //设置dialog的宽度为当前手机屏幕的宽度
            attributes.width = dm.widthPixels;
            //底部显示
            attributes.gravity = Gravity.BOTTOM;
            // Width and gravity are applied only when the dialog has a window; otherwise the
            // content keeps the theme's default size.
            getWindow().setAttributes(attributes);
        }
    }

    /**
     * 设置 DialogView ，同时设置View进入和退出动画
     */
    public void setDialogView(View dialogView) {
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.AnimBottom);
        }
        setContentView(dialogView);
    }

    /**
     * 创建 DialogView ，子类根据实际需求编写
     *
     * @return DialogView
     */
    public abstract View createContentView();
}
