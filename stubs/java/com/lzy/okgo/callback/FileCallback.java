// Stand-in for OkGo 3 (com.lzy.okgo, not served): streams the response body into destFileDir/destFileName,
// reporting progress on the main thread, and hands over the File.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;
    private final Handler main = new Handler(Looper.getMainLooper());

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty body");
        // A null folder makes new File throw here, while OkGo falls back to its own download
        // folder.
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        String name = destFileName;
        // Without a name this stub takes the last URL path segment, while OkGo first looks for a
        // name in the Content-Disposition header.
        if (name == null || name.isEmpty()) name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        File file = new File(dir, name);
        final long total = body.contentLength();
        long done = 0;
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 200 || done == total) {
                    lastReport = now;
                    report(done, total);
                }
            }
        }
        report(done, total > 0 ? total : done);
        return file;
    }

    private void report(long done, long total) {
        final Progress progress = new Progress();
        progress.currentSize = done;
        progress.totalSize = total;
        progress.fraction = total > 0 ? (float) done / total : 0f;
        main.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
