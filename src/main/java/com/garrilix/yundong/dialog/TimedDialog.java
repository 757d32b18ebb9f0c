/*
 * A dialog with no title, a 0–100 progress bar and a message line. updateProgress turns byte
 * counts into a percentage. onTimeout closes the dialog at once. startTimer shows the failure text
 * and schedules the close on the progress bar's handler.
 */
package com.garrilix.yundong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrilix.yundong.R;

/**
 * Download progress dialog. It closes when the download ends (onTimeout); after the download has
 * failed for good, startTimer shows the failure and closes the dialog 3 s later.
 */
public class TimedDialog extends Dialog {
    private final TextView messageText;
    private final ProgressBar progressBar;

    public TimedDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress_layout);
        messageText = findViewById(R.id.dialog_progress_message);
        progressBar = findViewById(R.id.dialog_progress_layout_progressBar);
        progressBar.setMax(100);
    }

    public void updateProgress(long current, long total) {
        // The multiplication happens before the division, so integer division does not round small
        // fractions to 0; for example, 512 of 2048 gives 25. A total of 0 makes the division
        // throw.
        int percent = (int) (current * 100 / total);
        progressBar.setProgress(percent);
        messageText.setText("下载中 " + percent + "%");
    }

    public void onTimeout() {
        dismiss();
    }

    public void startTimer() {
        messageText.setText(R.string.biz_game_download_failed);
        // The close is posted through the progress bar's handler, so it runs on the UI thread 3 s
        // after the failure text appears.
        progressBar.postDelayed(this::dismiss, 3000);
    }
}
