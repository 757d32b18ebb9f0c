/*
 * Bridges the update library's HttpManager interface onto OkGo: each method starts an asynchronous
 * OkGo request and forwards OkGo's callbacks to the library's callback. GET and POST hand back the
 * response body as a string. download saves the file under the given directory and name, and
 * reports its start, its progress and the finished File. Every failure is passed on as the same
 * fixed message, so the code and exception in the OkGo response never reach the caller.
 */
package com.garrilix.yundong.update.utils;

import androidx.annotation.NonNull;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.Map;

/**
 * OKGO更新工具
 */

public class OkGoUpdateHttpUtil implements HttpManager {

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final HttpManager.Callback callback) {

        // Each map entry is added as a request parameter. Only the body string reaches the
        // callback, without status or headers.
        OkGo.<String>get(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        callback.onResponse(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        // The caller receives only this fixed text; the details carried by the
                        // OkGo response are dropped here.
                        callback.onError("异常");
                    }
                });
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final HttpManager.Callback callback) {

        // Same flow as asyncGet, but the parameters are sent with a POST request.
        OkGo.<String>post(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        callback.onResponse(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        callback.onError("异常");
                    }
                });
    }

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileNage, @NonNull final HttpManager.FileCallback callback) {

        OkGo.<File>get(url)
                .execute(new com.lzy.okgo.callback.FileCallback(path, fileNage) {

                    @Override
                    public void onSuccess(Response<File> response) {

                        callback.onResponse(response.body());
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);

                        // onBefore is signalled when OkGo starts the request, before any progress
                        // is reported.
                        callback.onBefore();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);

                        // Progress is passed on as the completed fraction and the total size, so
                        // halfway through the download the callback receives a fraction of 0.5.
                        callback.onProgress(progress.fraction, progress.totalSize);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);

                        callback.onError("异常");
                    }
                });
    }

}
