// Stand-in for UpdateAppManager (com.vector.update_app, not served): asks the update URL through the app's
// HttpManager, lets the callback parse the answer, and downloads the APK to targetPath/newVersion/.
package com.vector.update_app;

import android.app.Activity;

import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.service.DownloadService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {
    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final Map<String, String> params;
    private final boolean isPost;
    private final String targetPath;
    private final ExceptionHandler exceptionHandler;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        httpManager = builder.httpManager;
        updateUrl = builder.updateUrl;
        params = builder.params;
        isPost = builder.isPost;
        exceptionHandler = builder.exceptionHandler;
        String path = builder.targetPath;
        if ((path == null || path.isEmpty()) && activity != null) {
            File dir = activity.getExternalCacheDir();
            path = (dir != null ? dir : activity.getCacheDir()).getAbsolutePath();
        }
        targetPath = path;
    }

    public void checkNewApp(final UpdateCallback callback) {
        try {
            callback.onBefore();
            HttpManager.Callback answer = new HttpManager.Callback() {
                @Override
                public void onResponse(String result) {
                    callback.onAfter();
                    try {
                        UpdateAppBean bean = callback.parseJson(result);
                        if (bean != null && bean.isUpdate()) {
                            updateApp = bean;
                            callback.hasNewApp(bean, UpdateAppManager.this);
                        } else {
                            callback.noNewApp("没有新版本");
                        }
                    } catch (Exception e) {
                        handle(e);
                        callback.noNewApp(String.valueOf(e.getMessage()));
                    }
                }

                @Override
                public void onError(String error) {
                    callback.onAfter();
                    callback.noNewApp(error);
                }
            };
            if (isPost) httpManager.asyncPost(updateUrl, params, answer);
            else httpManager.asyncGet(updateUrl, params, answer);
        } catch (Exception e) {
            handle(e);
        }
    }

    public void download(final DownloadService.DownloadCallback callback) {
        if (updateApp == null || updateApp.getApkFileUrl() == null || updateApp.getApkFileUrl().isEmpty()) {
            callback.onError("no apk url");
            return;
        }
        String url = updateApp.getApkFileUrl();
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        int query = fileName.indexOf('?');
        if (query >= 0) fileName = fileName.substring(0, query);
        String dir = targetPath + File.separator + updateApp.getNewVersion();
        try {
            httpManager.download(url, dir, fileName, new HttpManager.FileCallback() {
                private boolean maxSent;

                @Override
                public void onBefore() {
                    callback.onStart();
                }

                @Override
                public void onProgress(float progress, long total) {
                    if (!maxSent && total > 0) {
                        maxSent = true;
                        callback.setMax(total);
                    }
                    callback.onProgress(progress, total);
                }

                @Override
                public void onResponse(File file) {
                    callback.onFinish(file);
                }

                @Override
                public void onError(String error) {
                    callback.onError(error);
                }
            });
        } catch (Exception e) {
            handle(e);
            callback.onError(String.valueOf(e.getMessage()));
        }
    }

    private void handle(Exception e) {
        if (exceptionHandler != null) exceptionHandler.onException(e);
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private Map<String, String> params = new HashMap<>();
        private boolean isPost;
        private String targetPath;
        private ExceptionHandler exceptionHandler;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder handleException(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        public Builder setPost(boolean post) {
            isPost = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public UpdateAppManager build() {
            if (activity == null || httpManager == null || updateUrl == null) {
                throw new NullPointerException("activity, httpManager and updateUrl must be set");
            }
            return new UpdateAppManager(this);
        }
    }
}
