/*
 * Non-cancelable dialog that shows a version title, an update log, an update button, a close icon
 * and a progress bar. The constructor stores its arguments and builds the views in init, hiding
 * the close icon when forceUpdate is true, which leaves the update button as the only control.
 * Clicks go to the UpdateDialogListener set by the owner. The owner drives the progress bar
 * through getProgressBar.
 */
package com.garrilix.yundong.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrilix.yundong.R;

/**
 * Update dialog showing the new version, its update log and the download progress
 */

public class UpdateDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public TextView titleView;
    public TextView descriptionView;
    public TextView updateButton;
    public ImageView closeView;
    public String versionName;
    public String updateLog;
    public boolean forceUpdate;
    public UpdateDialogListener listener;
    public ProgressBar progressBar;

    public ProgressBar getProgressBar() {
        // Returns null until initViews has found the view.
        return progressBar;
    }

    public UpdateDialog(Context context, String versionName, String updateLog, boolean forceUpdate) {
        super(context, R.style.theme_dialog_common);
        // Running init from the constructor means requestWindowFeature comes before
        // setContentView, which Dialog requires.
        init(context, versionName, updateLog, forceUpdate);

    }

    public final void init(Context context, String versionName, String updateLog, boolean forceUpdate) {
        this.context = context;
        this.versionName = versionName;
        this.updateLog = updateLog;
        this.forceUpdate = forceUpdate;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_update);
        // Non-cancelable: the back key and touches outside the dialog do not dismiss it.
        setCancelable(false);
        initViews();
    }

    public final void initViews() {
        // With a null context no views are looked up, so every view field stays null and no click
        // listener is attached.
        if (context == null) return;
        titleView = findViewById(R.id.dialog_title);
        descriptionView = findViewById(R.id.dialog_description);
        descriptionView.setText(updateLog);
        // The title is the update_version string resource formatted with versionName.
        titleView.setText(context.getString(R.string.update_version, versionName));
        updateButton = findViewById(R.id.dialog_update);
        closeView = findViewById(R.id.dialog_close);
        progressBar = findViewById(R.id.dialog_progress);
        // The close icon is hidden only for a forced update; otherwise the user can close the
        // dialog.
        if (forceUpdate) {
            closeView.setVisibility(View.GONE);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
        updateButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

    }

    public void setListener(UpdateDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_update) {
            if (listener != null) {
                listener.onUpdateClick();
            }
            // The button is hidden after the listener returns and the dialog stays open; INVISIBLE
            // keeps its space in the layout, and nothing in this class shows it again.
            updateButton.setVisibility(View.INVISIBLE);
        } else if (id == R.id.dialog_close) {
            if (listener != null) {
                listener.onCloseClick();
            }
            // The listener runs before this dismiss; if it has already dismissed the dialog, this
            // second call returns without effect because the dialog is no longer showing.
            dismiss();
        }
    }

    public interface UpdateDialogListener {
        void onUpdateClick();

        void onCloseClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    @Override
    public void show() {
        super.show();
    }
}
