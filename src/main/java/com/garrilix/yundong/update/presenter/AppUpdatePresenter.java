/*
 * Checks the server for a newer APK and, when one exists, shows an UpdateDialog and downloads it
 * through the update_app library's UpdateAppManager. checkUpdate POSTs uid, version and an
 * optional type to the base URL's "Index/update", with the app's update directory as the download
 * target. In the same callback object, parseJson turns the reply into an UpdateAppBean and, as
 * side effects, sets forceUpdate, savedApkPath and apkMd5. hasNewApp then builds the dialog from
 * them. The updateDialog field is shared by the download callbacks and the close handler, each of
 * which clears it when the dialog goes away. manualCheck decides whether a loading dialog and a
 * "no new version" toast appear.
 */
package com.garrilix.yundong.update.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garrilix.yundong.Utils.ApkFileUtil;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.consdef.ApiConfig;
import com.garrilix.yundong.update.UpdateDialog;
import com.garrilix.yundong.update.utils.LoadingDialogHelper;
import com.garrilix.yundong.update.utils.OkGoUpdateHttpUtil;
import com.orhanobut.hawk.Hawk;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.service.DownloadService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdatePresenter {

    public Activity activity;
    /**
     * Written by parseJson from is_force and read afterwards in hasNewApp; it keeps its previous
     * value (initially false) when is_force is neither "0" nor "1".
     */
    public boolean forceUpdate;
    public String downloadPath;
    public UpdateDialog updateDialog;
    /**
     * savedApkPath and apkMd5 are static, so the values from the latest parsed reply are shared
     * across presenter instances.
     */
    public static String savedApkPath;
    public static String apkMd5="";

    /**
     * Not assigned anywhere in this class, so it stays false unless a caller sets it, and the
     * loading dialog and toast are then skipped.
     */
    public boolean manualCheck;

    public AppUpdatePresenter(Activity activity) {
        this.activity = activity;
    }

    public void checkUpdate(String from) {
        // A null, finishing or destroyed activity ends the check before any request is made.
        if (this.isActivityGone()) {
            return;
        }
        File updateApkDir = ApkFileUtil.getUpdateDir(activity);
        // If the update directory is unavailable, the empty string is passed on as the target
        // path.
        downloadPath = "";
        if (updateApkDir != null) {
            downloadPath = updateApkDir.getAbsolutePath();
        }
        Map<String, String> params = new HashMap<>();
        // The "uid" parameter carries the string stored under "sid".
        String uid = SpUtils.getString("sid", this.activity);
        params.put("uid", uid);
        params.put("version", SpUtils.getVersionCode(this.activity) + "");
        // type is sent only when from is neither null nor empty.
        if (!TextUtils.isEmpty(from))
            params.put("type", from);
        Logger.info("AppUpdatePresenter", "mUpdateApkPath = " + downloadPath);
        UpdateAppManager.Builder builder = new UpdateAppManager.Builder();
        builder.setActivity(this.activity);
        builder.setHttpManager(new OkGoUpdateHttpUtil());
        builder.setUpdateUrl(ApiConfig.getBaseUrl() + "Index/update");
        builder.handleException(new com.vector.update_app.listener.ExceptionHandler() {
            @Override
            public void onException(Exception e) {
                // Exceptions raised inside the update manager are only printed; the user sees
                // nothing.
                e.printStackTrace();
            }
        });
        builder.setPost(true);
        builder.setParams(params);
        builder.setTargetPath(downloadPath);
        UpdateAppManager updateManager = builder.build();
        updateManager.checkNewApp(new UpdateCallback() {

            @Override
            public void hasNewApp(UpdateAppBean updateAppBean, UpdateAppManager manager) {
                // A dialog left from an earlier hasNewApp on this presenter is dismissed before
                // being replaced, so at most one is showing.
                if (null != updateDialog) {
                    updateDialog.dismiss();
                    Logger.info("AppUpdatePresenter", "mUpdateDialog  isShowing");
                }
                Logger.info("AppUpdatePresenter", "mUpdateDialog  showUpdateDialog");
                // forceUpdate was already set from is_force while the response was parsed in the
                // parseJson callback below.
                updateDialog = new UpdateDialog(activity, updateAppBean.getNewVersion(), updateAppBean.getUpdateLog(), forceUpdate);
                updateDialog.setListener(new UpdateDialog.UpdateDialogListener() {

                    @Override
                    public void onUpdateClick() {

                        // A true result ends the click with no download; UpdateDialog still hides
                        // the update button after this listener returns.
                        if (ApkFileUtil.installDownloadedUpdate()) {
                            return;
                        }
                        onUpdateStart();
                        // The download starts only when the library passed a manager to hasNewApp.
                        if (manager != null)
                            manager.download(new DownloadService.DownloadCallback() {

                                @Override
                                public void onProgress(float progress, long total) {
                                    Logger.error("AppUpdatePresenter", "progress = " + progress + " totalSize = " + total);
                                    // After onFinish or a close click the field is null, so later
                                    // progress reports change nothing.
                                    if (null == updateDialog) {
                                        return;
                                    }
                                    ProgressBar progressBar = updateDialog.getProgressBar();
                                    if (progressBar == null) return;
                                    progressBar.setVisibility(View.VISIBLE);
                                    // progress is taken as a fraction, so 0.37 is set as 37.
                                    progressBar.setProgress((int) (progress * 100));
                                }

                                @Override
                                public boolean onInstallAppAndAppOnForeground(File file) {
                                    return false;
                                }

                                @Override
                                public boolean onFinish(File file) {
                                    Logger.error("AppUpdatePresenter", "onFinish ");
                                    if (null != updateDialog) {
                                        ProgressBar progressBar = updateDialog.getProgressBar();
                                        if (null != progressBar) {
                                            // The bar is set to full just before the dialog is
                                            // dismissed.
                                            progressBar.setProgress(100);
                                        }
                                        updateDialog.dismiss();
                                        // Clearing the field stops later progress callbacks and
                                        // lets a new check start without a stale dialog.
                                        updateDialog = null;
                                        Logger.info("AppUpdatePresenter", "mUpdateDialog dismiss");
                                    }
                                    // The APK is installed with the application context, and only
                                    // if the file exists; a null or missing file leaves neither a
                                    // dialog nor an install.
                                    if (file != null && file.exists()) {
                                        ApkFileUtil.installApk(AppApplication.getContext(), file.getAbsolutePath());
                                        Logger.info("AppUpdatePresenter", "installApk");
                                    }
                                    // Returning true here, and false from
                                    // onInstallAppAndAppOnForeground, is what the download service
                                    // receives from these two callbacks.
                                    return true;
                                }

                                @Override
                                public void setMax(long soFarBytes) {

                                }

                                @Override
                                public void onError(String msg) {
                                    // Download errors are only logged; the dialog stays open with
                                    // its update button already hidden.
                                    Logger.error("AppUpdatePresenter", "onError = " + msg);

                                }

                                @Override
                                public void onStart() {
                                    Logger.error("AppUpdatePresenter", "onStart ");
                                    if (null == updateDialog) {
                                        return;
                                    }
                                    ProgressBar progressBar = updateDialog.getProgressBar();
                                    if (progressBar == null) return;
                                    progressBar.setVisibility(View.VISIBLE);
                                }
                            });
                    }

                    @Override
                    public void onCloseClick() {
                        // Runs before UpdateDialog's own dismiss, so the field is cleared first
                        // and that later dismiss finds the dialog already closed.
                        if (updateDialog != null) {
                            updateDialog.dismiss();
                            updateDialog = null;
                        }
                    }
                });

                if (null != updateDialog) {
                    updateDialog.show();
                }
            }

            @Override
            public void noNewApp(String msg) {
                // The toast text 没有新版本 means "no new version"; it appears only for a manual check.
                if (activity != null && manualCheck) {
                    Toast.makeText(activity, "没有新版本", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onAfter() {
                // Closes the loading dialog that onBefore showed for a manual check.
                if (activity != null && manualCheck) {
                    LoadingDialogHelper.dismissForActivity(activity);
                }
            }

            @Override
            public void onBefore() {
                if (activity != null && manualCheck) {
                    LoadingDialogHelper.show(activity);
                }
            }

            @Override
            public UpdateAppBean parseJson(String httpResult) {

                Logger.info("AppUpdatePresenter", "App update json = " + httpResult);
                UpdateAppBean updateAppBean = new UpdateAppBean();
                String newVersion = "";
                String apkPath = "";
                String message = "";
                String fileSize = "";
                String md5 = "";
                boolean isUpdate = false;
                try {
                    JSONObject json = new JSONObject(httpResult);
                    // optInt gives 0 for a missing or non-numeric code, which matches neither
                    // branch and leaves the bean marked "No".
                    int code = json.optInt("code");
                    if (code == 200) {
                        // getJSONObject throws when "result" is missing or not an object; the
                        // catch below then returns the bean with no fields set.
                        JSONObject updateJson = json.getJSONObject("result");
                        if (updateJson != null) {
                            newVersion = updateJson.optString("versionname");
                            message = updateJson.optString("message");
                            String switchCode = updateJson.optString("is_force");
                            // "0" clears and "1" sets forced mode; any other value leaves
                            // forceUpdate unchanged.
                            if ("0".equals(switchCode)) {
                                forceUpdate = false;
                            } else if ("1".equals(switchCode)) {
                                forceUpdate = true;
                            }
                            fileSize = updateJson.optString("fileSize");
                            String sourceUrl = updateJson.optString("link");
                            // The md5 goes both into the bean and into the static apkMd5.
                            md5 = apkMd5 = updateJson.optString("md5");
                            String fileName = ApkFileUtil.getFileName(sourceUrl);
                            // savedApkPath is relative: the version name, a path separator, then
                            // the file name ApkFileUtil derives from the link.
                            savedApkPath = newVersion + File.separator + fileName;
                            apkPath = sourceUrl;
                        }
                        // Any code 200 reply is reported as an update; no version comparison
                        // happens here.
                        isUpdate = true;

                    } else if (code == 300) {
                        // For code 300 the server's msg is shown as a long toast, but only when it
                        // is non-empty, the activity is still alive and the Hawk value under
                        // KEY_TO_MAIN_ACTIVITY is 1, which is also the default when unset.
                        String msg = json.optString("msg");
                        if (!TextUtils.isEmpty(msg) && null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
                            int showToast = Hawk.get("KEY_TO_MAIN_ACTIVITY", 1);
                            if (showToast == 1) {
                                ToastUtils.postLongToast(msg);
                            }
                        }
                    }
                    // The bean is filled for every reply that parses, including codes other than
                    // 200, where the strings stay empty and the flag is "No"; setConstraint
                    // receives the current forceUpdate.
                    updateAppBean
                            .setUpdate(isUpdate ? "Yes" : "No")
                            .setNewVersion(newVersion)
                            .setApkFileUrl(apkPath)
                            .setUpdateLog(message)
                            .setTargetSize(fileSize)
                            .setConstraint(forceUpdate)
                            .setNewMd5(md5);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return updateAppBean;
            }
        });
    }

    public final boolean isActivityGone() {
        // True for a null, finishing or destroyed activity.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Called just before the download begins; the body does nothing.
     */
    public final void onUpdateStart() {
    }

}
