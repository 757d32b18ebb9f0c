/*
 * Untitled dialog showing the loading_progress_layout view. setMessage can replace the text of its
 * loadText label or hide it.
 */
package com.garrilix.yundong.market.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garrilix.yundong.R;

public class LoadingDialog extends Dialog {
    public View loadingView;

    public LoadingDialog(Context context) {
        super(context, R.style.loadingDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingView = View.inflate(context, R.layout.loading_progress_layout, null);
        setContentView(loadingView);
        // This empty cancel listener adds nothing to the default dismissal when the dialog is
        // cancelled.
        setOnCancelListener(dialogInterface -> {
        });
    }

    public void setMessage(String msg) {
        // A null message hides the label with GONE instead of clearing its text.
        if (msg == null) {
            loadingView.findViewById(R.id.loadText).setVisibility(View.GONE);
        } else {
            ((TextView) loadingView.findViewById(R.id.loadText)).setText(msg);
        }
    }


    @Override
    public void show() {
        super.show();
    }
}
