/*
 * Keeps one app-wide progress dialog in a static field, so any screen can show or hide the loading
 * indicator without holding a reference. showWithOptions creates, reuses or replaces that dialog
 * depending on which activity owns it. dismiss and dismissForActivity cancel it and clear the
 * field, so the next show starts fresh.
 */
package com.garrilix.yundong.update.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 显示、关闭加载对话框
 *
 */
public class LoadingDialogHelper {

    /**
     * Shared by every caller; null means no dialog is tracked. A dismiss call clears it only when
     * the dialog is showing, so a dialog that is not showing stays here until showWithOptions
     * reuses or replaces it.
     */
    public static ProgressDialog progressDialog;

    public static void show(Activity activity) {

        showWithOptions(activity, "加载中", false, null);
    }

    public static void showWithOptions(Activity activity, String msg, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {

        // A null or finishing activity gets no dialog at all.
        if (activity != null && !activity.isFinishing()) {

            if (progressDialog == null) {

                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(msg);
                progressDialog.setOwnerActivity(activity);
                progressDialog.setOnCancelListener(onCancelListener);
                progressDialog.setCancelable(cancelable);
                
            } else {

                // With the same owner, the existing dialog is reconfigured in place. With a
                // different owner, the old dialog is cancelled and a new one is built for this
                // activity.
                if (activity.equals(progressDialog.getOwnerActivity())) {

                    progressDialog.setMessage(msg);
                    progressDialog.setCancelable(cancelable);
                    progressDialog.setOnCancelListener(onCancelListener);

                } else {

                    dismiss();

                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage(msg);
                    progressDialog.setCancelable(cancelable);
                    progressDialog.setOwnerActivity(activity);
                    progressDialog.setOnCancelListener(onCancelListener);
                }
            }

            // A dialog that is already visible is not shown again, so repeated calls only update
            // its message, cancelable flag and listener.
            if (!progressDialog.isShowing()) {

                progressDialog.show();
            }
        }
    }

    public static void dismiss() {

        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.cancel();
            progressDialog = null;
        }
    }

    public static void dismissForActivity(Activity activity) {

        // The owner is compared by reference, so a dialog owned by another activity is left alone
        // and each screen can close only its own indicator.
        if (progressDialog != null && progressDialog.isShowing() && progressDialog.getOwnerActivity() == activity) {

            progressDialog.cancel();
            progressDialog = null;
        }
    }

}
