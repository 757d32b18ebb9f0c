/*
 * Downloads an APK through the system DownloadManager when a client binds with a "download_url"
 * extra, reports progress, and starts the package installer once the file is complete. onBind
 * calls startDownload, which creates the content observer (and with it the scheduler), registers
 * it, enqueues the request and registers the completion receiver. Each observed change starts a
 * one-second polling task that queries the download row off the handler's thread and posts the
 * byte counts to progressHandler, which passes a ratio to progressListener. On completion the
 * receiver stops polling, installs the file and reports 2.0f, and onDestroy releases everything.
 */
package com.garrilix.yundong.View;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.garrilix.yundong.Utils.SpUtils;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Describe：下载APK服务
 */

public class DownloadService extends Service {

    private static final String TAG = DownloadService.class.getSimpleName();
    /**
     * Receives ratios from progressHandler and the 2.0f completion signal from DownloadReceiver;
     * every caller checks it for null, so leaving it unset only silences progress.
     */
    private ProgressListener progressListener;

    private String downloadUrl;

    /**
     * Returned from every onBind; it declares no methods, so a bound client gets no handle on the
     * service through it.
     */
    private LocalBinder binder;
    //DownloadManager管理类
    private DownloadManager downloadManager;
    //当前的下载ID
    private long downloadId;
    //下载完成广播接收器
    private BroadcastReceiver receiver;
    /**
     * Assigned in startDownload; its constructor also creates scheduler, so scheduler stays null
     * until a download has started.
     */
    private DownloadObserver observer;

    //更新进度常量
    private static final int PERIOD = 1000;

    //下载运行器
    private ScheduledExecutorService scheduler;

    //刷新进度Handler
    private Handler progressHandler = new Handler() {
        // Runs on the looper of the thread that built the service, since the Handler is created
        // without an explicit Looper. Message 1 carries bytes so far in arg1 and total bytes in
        // arg2; the guard drops the -1 defaults from queryDownloadStatus and avoids dividing by
        // zero while the total is unknown, e.g. arg1 512 and arg2 2048 give 0.25.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressListener != null) {
                int what = msg.what;
                switch (what) {
                    case 1:
                        if (msg.arg1 >= 0 && msg.arg2 > 0) {
                            progressListener.onProgress(msg.arg1 / (float) msg.arg2);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Runs on the scheduler thread, so the cursor query in queryDownloadStatus stays off the
     * handler's thread.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            sendProgressMessage();
        }
    };

    /**
     * Starts a new download on every bind; binder comes from onCreate, which runs before any
     * onBind.
     */
    @Override
    public IBinder onBind(Intent intent) {
        downloadUrl = intent.getStringExtra("download_url");
        SpUtils.i(TAG, "Apk下载路径传递成功：" + downloadUrl);
        startDownload(downloadUrl);
        return binder;
    }

    public class LocalBinder extends Binder {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new LocalBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each of these tolerates startDownload never having run, since they check for null before
        // releasing anything.
        unregisterDownloadReceiver();
        unregisterObserver();
        stopProgressTimer();
    }

    /**
     * 注册下载内容观察者
     */
    private void registerObserver() {
        // observer is null until startDownload assigns it, so an earlier call registers nothing;
        // false limits notifications to this exact URI rather than its descendants.
        if (observer != null) {
            getContentResolver().registerContentObserver(
                    Uri.parse("content://downloads/my_downloads"), false,
                    observer);
        }
    }

    /**
     * 注册下载广播接收者
     */
    private void registerDownloadReceiver() {
        //注册监听下载完毕的事件
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        // Kept in a field so unregisterDownloadReceiver can find and release it.
        receiver = new DownloadReceiver();
        registerReceiver(receiver, intentFilter);
    }

    /**
     * 开始下载
     *
     * @param url 下载路径
     */
    private void startDownload(String url) {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The observer, and the scheduler its constructor creates, must exist before
        // registerObserver, or nothing would be registered.
        observer = new DownloadObserver();
        //注册下载进度监听
        registerObserver();
        // 设置下载地址
        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));
        // 设置允许使用的网络类型，这里是移动网络和wifi都可以
        down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // No system notification is shown for this download; progress reaches the app through the
        // observer and polling task instead.
        down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        // 不允许漫游时下载
        down.setAllowedOverRoaming(false);
        // 在系统下载管理界面中显示
        down.setVisibleInDownloadsUi(true);
        // 设置下载文件保存路径位置
        down.setDestinationInExternalFilesDir(getApplicationContext(), "jlbbz", "jlbbz.apk");
        // The returned ID links this service to its download: the receiver and every progress
        // query filter by it. The receiver is registered after enqueue, so downloadId is already
        // set when a completion broadcast can arrive.
        downloadId = downloadManager.enqueue(down);
        //注册下载广播接收者
        registerDownloadReceiver();
    }

    /**
     * 查询当前下载状态的详细信息
     *
     * @param downloadId 当前下载ID
     * @return 详细信息
     */
    private int[] queryDownloadStatus(long downloadId) {
        // Defaults are -1 bytes so far, -1 total and status 0; they come back unchanged when the
        // cursor is null or has no row, and the handler's guard then ignores them.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                int bytesCurrent = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int bytesTotal = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                bytesAndStatus[0] = bytesCurrent;
                bytesAndStatus[1] = bytesTotal;
                bytesAndStatus[2] = status;
            }
        } finally {
            // Closed in finally so an exception, such as getColumnIndexOrThrow reporting a missing
            // column, does not leak the cursor.
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * 安装Apk
     *
     * @param apkUri  apk uri
     * @param context
     */
    public void installApk(Uri apkUri, Context context) {
        // Every failure path logs and returns, so a bad URI never reaches the installer.
        if (apkUri == null) {
            Log.e(TAG, "Download apk failed,empty apk uri");
            return;
        }
        Log.d(TAG, "Download apk finish ,apkUri:%s" + apkUri.toString());

        // The URI is turned into a real path so the file can be checked on disk and wrapped again
        // for the installer.
        String filePath = getFilePathFromUri(context, apkUri);
        if (filePath == null) {
            Log.d(TAG, "Apk file path is not available.");
            return;
        }
        File fileUri = new File(filePath);
        if (!fileUri.exists()) {
            Log.d(TAG, "Apk file is not exist.");
            return;
        }
        Intent installIntent = new Intent();
        installIntent.setAction(Intent.ACTION_VIEW);
        // Needed because context may be a service or receiver context rather than an Activity.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(context, "com.garrilix.yundong.fileprovider", fileUri);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(data, "application/vnd.android.package-archive");
            Log.d(TAG, "Install apk,\ndata: %s" + data);
        } else {
            data = Uri.fromFile(fileUri);
            installIntent.setDataAndType(data, "application/vnd.android.package-archive");
            Log.d(TAG, "Install apk,\ndata: %s" + data);
        }
        // If no activity can start, the failure is only logged.
        try {
            context.startActivity(installIntent);
        } catch (Exception e) {
            Log.e(TAG, "Start system install activity exception: %s" + e.getLocalizedMessage());
        }
    }

    /**
     * Uri转换文件路径
     */
    private static String getFilePathFromUri(Context context, Uri uri) {
        String filePath = null;
        if (uri == null) {
            return null;
        }
        // A null or file scheme uses the URI path directly; content URIs are resolved through the
        // MediaStore DATA column; any other scheme yields null, as does a content query with no
        // row or no such column.
        String scheme = uri.getScheme();
        if (scheme == null) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] filePathColumn = {MediaStore.MediaColumns.DATA};
            Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(filePathColumn[0]);
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * 解注册下载广播接收者
     */
    private void unregisterDownloadReceiver() {
        // Clearing the field makes a second call a no-op rather than a second unregister.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 解注册下载内容观察者
     */
    private void unregisterObserver() {
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
    }

    /**
     * 根据下载的广播更新
     */
    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 stands for a missing ID extra and is rejected below, as is any ID other than this
            // service's download, so other completions are ignored.
            long downloadedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            String action = intent.getAction();
            switch (action) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    if (downloadId == downloadedId && downloadedId != -1 && downloadManager != null) {
                        // 文件下载完成
                        Uri downloadedUri = downloadManager.getUriForDownloadedFile(downloadId);
                        // Polling stops first: the scheduler is shut down and queued progress
                        // messages are removed before the file is installed.
                        stopProgressTimer();
                        if (downloadedUri != null) {
                            SpUtils.i(TAG, "广播监听下载完成，APK存储路径为 ：" + downloadedUri.getPath());
                            installApk(downloadedUri, context);
                        }
                        if (progressListener != null) {
                            // 2.0f lies outside the 0 to 1 range handleMessage produces, so
                            // listeners can tell completion from progress; it is sent even when no
                            // file URI came back.
                            progressListener.onProgress(2.0f);
                        }
                    }
                    break;
                case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                    //用户点击通知栏广播接收
                    break;
            }
        }
    }

    /**
     * 根据下载的数据变化做出的更新
     */
    private class DownloadObserver extends ContentObserver {
        /**
         * Change callbacks are delivered through progressHandler; the constructor also replaces
         * scheduler, so each new observer brings a fresh executor.
         */
        public DownloadObserver() {
            super(progressHandler);
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }

        // 当所监听的Uri发生改变时，就会回调此方法
        @Override
        public void onChange(boolean selfChange) {
            // Once stopProgressTimer has shut the executor down, scheduling on it would throw, so
            // changes after completion are ignored.
            if (scheduler.isShutdown()) {
                return;
            }
            // Starts at once and repeats every PERIOD, 1000 ms, until the scheduler is shut down.
            scheduler.scheduleAtFixedRate(progressRunnable, 0,
                    PERIOD, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs on the scheduler thread and hands the result over as message 1: bytes so far as arg1,
     * total as arg2, status as obj.
     */
    private void sendProgressMessage() {
        int[] bytesAndStatus = queryDownloadStatus(downloadId);
        progressHandler.sendMessage(progressHandler.obtainMessage(1, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }

    private void stopProgressTimer() {
        // shutdown lets a running task finish but stops later runs;
        // removeCallbacksAndMessages(null) drops every pending progress message.
        if (scheduler != null && !scheduler.isShutdown())
            scheduler.shutdown();
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 进度监听器
     */
    public interface ProgressListener {
        /**
         * Receives the downloaded-to-total ratio while downloading and 2.0f once the download
         * completes.
         */
        void onProgress(float progress);
    }
}
