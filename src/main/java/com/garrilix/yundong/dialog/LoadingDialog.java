/*
 * A plain dialog with no title. Its progress bar is hidden, and its message is chosen from the
 * dialog type in the constructor. updateContent can be called again to change the message while
 * the dialog is showing.
 */
package com.garrilix.yundong.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garrilix.yundong.R;

/**
 * Waiting dialog shown while a reward video loads. The type names what the video pays for:
 * 11 the traffic reward, 12 the step reward; others show a plain loading text.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageText;

    public LoadingDialog(Activity activity, int dialogType) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress_layout);
        messageText = findViewById(R.id.dialog_progress_message);
        // The spinner is hidden, so only the message text shows.
        findViewById(R.id.dialog_progress_layout_progressBar).setVisibility(View.GONE);
        updateContent(dialogType);
    }

    public void updateContent(int dialogType) {
        // Any type other than 11 or 12 falls to the generic loading text.
        switch (dialogType) {
            case 11:
                messageText.setText("流量奖励视频加载中...");
                break;
            case 12:
                messageText.setText("步数奖励视频加载中...");
                break;
            default:
                messageText.setText("视频加载中...");
                break;
        }
    }
}
