/*
 * Downloads a file for an Activity with OkDownload and drives a TimedDialog, toasts and a
 * DownloadListener from the download callbacks. start stores the url and listener, buildTask
 * creates a task or takes over a matching one from the dispatcher, and handleClick acts on its
 * status. A completed file is opened or installed, a running task only gets a hint, and any other
 * status enqueues. The listener from createListener updates the dialog, installs the file once it
 * is fully received when no dialog is set, and retries failed downloads up to five times. Static
 * methods expose private state and steps to code that holds a presenter.
 */
package com.garrilix.yundong.dialog.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.AppLauncher;
import com.garrilix.yundong.Utils.ApkFileUtil;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.dialog.TimedDialog;
import com.garrilix.yundong.listener.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 下载工具类
 */
public class DownloadPresenter {
    /**
     * Stays null until buildTask has seen a non-empty http or https url; most steps below do
     * nothing while it is null.
     */
    private DownloadTask downloadTask;
    private String url;
    private Activity activity;
    /**
     * When true, enqueueing and a RUNNING status both post a "downloading" toast; start sets it.
     */
    private boolean showHint;
    private String downloadType;
    /**
     * Passed with the file path to ApkFileUtil.installApkWithVersion when the file is opened.
     */
    private String cacheKey;
    /**
     * On a completed download, an installed package with this name is launched instead of
     * installing the file again.
     */
    private String packageName;
    /**
     * Counts automatic re-enqueues after errors; handleClick resets it to 0, and taskEnd stops
     * retrying once it reaches 5.
     */
    private int retryCount;
    private TimedDialog dialog;
    private DownloadListener listener;

    public DownloadPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * An empty type means nothing is enqueued and no toast is shown. Each enqueue gets a fresh
     * listener, and with it fresh per-attempt state.
     */
    private void enqueueDownload(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (showHint) {
            ToastUtils.postShortToast("正在下载...");
        }
        if (downloadTask != null) {
            downloadTask.enqueue(createListener(type));
        }
    }

    private DownloadListener4WithSpeed createListener(String type) {
        return new DownloadListener4WithSpeed() {
            // Zero means the length is not known yet; it is filled on the first progress call that
            // finds breakpoint info, and a retry starts again at zero.
            private long totalLength = 0L;

            @Override
            public void taskStart(@NonNull DownloadTask task) {
                Logger.debug("XDownloadUtil", "taskStart ");
                if (listener != null) {
                    listener.downStart();
                }
            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
                Logger.debug("XDownloadUtil", "connectStart ");
            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
                Logger.debug("XDownloadUtil", "connectEnd ");
            }

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                Logger.debug("XDownloadUtil", "infoReady ");
            }

            @Override
            public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {
                Logger.debug("XDownloadUtil", "progressBlock ");
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                // Callbacks that arrive after the Activity is finishing or destroyed are dropped,
                // so no dialog update or install starts on a dead screen.
                if (isActivityGone()) {
                    return;
                }
                if (task == null) {
                    return;
                }
                if (totalLength == 0L) {
                    // Reads info for the presenter's downloadTask rather than the task argument;
                    // the two are the same object unless buildTask swapped in another task.
                    final BreakpointInfo info = StatusUtil.getCurrentInfo(downloadTask);
                    if (info != null) {
                        Logger.debug("XDownloadUtil", "progress totalLength = 0 ");
                        totalLength = info.getTotalLength();
                    }
                }
                // With a dialog present, progress only updates it and returns, so the install
                // branch below runs only when no dialog is set.
                if (totalLength > 0L && dialog != null) {
                    dialog.updateProgress(currentOffset, totalLength);
                    return;
                }
                // The end is detected when the offset reaches the total length; for example,
                // totalLength 1000 with currentOffset 1000 installs the file, while 999 does not.
                if (totalLength > 0 && totalLength == currentOffset && task.getFile() != null) {
                    String filePath = task.getFile().getAbsolutePath();
                    openFile(filePath);
                    if (dialog != null) {
                        dialog.onTimeout();
                    }
                }
                Logger.debug("XDownloadUtil", "progress totalLength = " + totalLength + "currentOffset = " + currentOffset);
            }

            @Override
            public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {
                Logger.debug("XDownloadUtil", "blockEnd ");
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                Logger.debug("XDownloadUtil", "taskEnd ----------------- ");
                if (isActivityGone()) {
                    return;
                }
                if (task == null) {
                    return;
                }
                // Clears the url tag that buildTask set, whatever the end cause.
                task.setTag("");
                if (realCause == null) {
                    Logger.debug("XDownloadUtil", "taskEnd cause = " + cause.toString());
                } else {
                    Logger.debug("XDownloadUtil", "taskEnd cause = " + cause.toString() + " realCause = " + realCause.getMessage());
                }
                if (cause == EndCause.COMPLETED) {
                    if (dialog != null) {
                        dialog.onTimeout();
                    }
                } else if (cause == EndCause.CANCELED) {
                    //手动取消 忽略
                } else if (cause == EndCause.ERROR) { //重试机制
                    // A count of 0 through 4 retries and increments, so the sixth error sees 5 and
                    // falls through to the dialog timer or a failure toast. buildTask keeps the
                    // existing task and only checks the dispatcher again before it is enqueued.
                    if (retryCount < 5) {
                        buildTask();
                        enqueueDownload(downloadType);
                        retryCount++;
                    } else {
                        if (dialog != null) {
                            dialog.startTimer();
                        } else {
                            ToastUtils.postShortToastRes(R.string.biz_game_download_failed);
                        }
                    }
                } else if (cause == EndCause.PRE_ALLOCATE_FAILED) {
                    // A failed space preallocation shows a toast and is never retried.
                    ToastUtils.postShortToastRes(R.string.biz_game_download_space_less);
                }
                // Runs for every end cause after the branches above, including cancellation and
                // each failed attempt that is retried.
                if (listener!=null){
                    listener.downEnd();
                }
            }
        };
    }

    /**
     * 生成新Task或者找到一个复用的Task
     */
    private void buildTask() {
        // 新建一个下载任务
        if (downloadTask == null) {
            // An empty url leaves downloadTask null, and enqueueing and handleClick then do
            // nothing.
            if (TextUtils.isEmpty(url)) return;
            String fileName = ApkFileUtil.getFileName(url);
            String downloadUrl = ApkFileUtil.toHttpUrl(url);
            // Only an http or https url produces a task; anything else returns before one exists.
            if (!downloadUrl.startsWith("http://") && !downloadUrl.startsWith("https://")) return;
            File dir = ApkFileUtil.getDownloadDir(activity);
            Logger.debug("XDownloadUtil", "fileName = " + fileName + " path = " + dir.getAbsolutePath());
            // Progress callbacks come at most about every 30 ms, and a target file that is already
            // complete is reported as done instead of being fetched again.
            downloadTask = new DownloadTask.Builder(downloadUrl, dir)
                    .setFilename(fileName)
                    .setMinIntervalMillisCallbackProcess(30)
                    .setPassIfAlreadyCompleted(true)
                    .build();
        }

        //获取同URL上次下载的任务
        DownloadDispatcher downloadDispatcher = OkDownload.with().downloadDispatcher();
        if (downloadDispatcher != null && downloadTask != null) {
            // If the dispatcher already holds the same download, that instance replaces ours so
            // status checks and callbacks follow the one in progress.
            DownloadTask saveDownloadTask = downloadDispatcher.findSameTask(downloadTask);
            if (saveDownloadTask != null) {
                downloadTask = saveDownloadTask;
                Logger.debug("XDownloadUtil", "find last task hashcode = " + System.identityHashCode(downloadTask));
            }
        }
        //记录下载的URL
        if (downloadTask != null) {
            // The tag holds the url while the task is active; taskEnd resets it to an empty
            // string.
            downloadTask.setTag(url);
        }
    }

    /**
     * 打开下载的文件
     */
    private void openFile(String filePath) {
        // The install is skipped once the Activity is gone, even though it uses the application
        // context and not the Activity.
        if (isActivityGone()) return;
        ApkFileUtil.installApkWithVersion(AppApplication.getContext(), filePath, cacheKey,0);
    }

    /**
     * Activity 是否无效
     *
     * @return true Activity 已销毁 false Activity 依然有效
     */
    private boolean isActivityGone() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 按当前下载状态处理：打开、提示或开始下载
     */
    private void handleClick() {
        // Each user start restores the full budget of five automatic retries.
        retryCount = 0;
        if (downloadTask == null) return;
        StatusUtil.Status status = StatusUtil.getStatus(downloadTask);
        Logger.debug("XDownloadUtil", "onClick status = " + status.toString());
        switch (status) {
            case COMPLETED:
                // With a dialog, completion is passed to dialog.onTimeout; otherwise an installed
                // package is launched, and only when it is missing is the downloaded file
                // installed.
                if (dialog != null) {
                    dialog.onTimeout();
                } else {
                    if (AppLauncher.isPackageInstalled(AppApplication.getContext(), packageName)) {
                        AppLauncher.openViewOrLaunch(AppApplication.getContext(), packageName, "");
                    } else if (downloadTask.getFile() != null) {
                        String filePath = downloadTask.getFile().getPath();
                        openFile(filePath);
                    }
                }
                break;
            // RUNNING only shows the hint, so starting again during a download does not enqueue
            // the task a second time.
            case RUNNING:
                if (showHint) {
                    ToastUtils.postShortToast("正在下载...");
                }
                break;
            // IDLE, PENDING and UNKNOWN all lead to the same enqueue.
            case IDLE:
                // 未开始或状态未知时加入下载队列
                enqueueDownload(downloadType);
                break;
            case PENDING:
                enqueueDownload(downloadType);
                break;
            case UNKNOWN:
                enqueueDownload(downloadType);
                break;
        }
    }


    /**
     * 开启下载
     *
     * @param url  加载的地址
     * @param listener 下载监听
     */
    public void start(String url, DownloadListener listener) {
        // The fields must be set before buildTask reads url and handleClick reads showHint and
        // downloadType.
        this.listener=listener;
        showHint = true;
        this.url = url;
        // Any non-empty value lets enqueueDownload go ahead; "1" is the value this entry point
        // uses.
        downloadType = "1";
        buildTask();
        handleClick();
    }

    //开启下载
    public static void startDownload(DownloadPresenter presenter, String type) {
        // Enqueues without resetting retryCount or building a task, so nothing is queued unless
        // buildTask has already produced one.
        presenter.enqueueDownload(type);
    }

    //getter
    public static DownloadTask getDownloadTask(DownloadPresenter presenter) {
        return presenter.downloadTask;
    }
    public static TimedDialog getDialog(DownloadPresenter presenter) {
        return presenter.dialog;
    }
    public static String getDownloadType(DownloadPresenter presenter) {
        return presenter.downloadType;
    }
    public static DownloadListener getListener(DownloadPresenter presenter) {
        return presenter.listener;
    }
    public static int getRetryCount(DownloadPresenter presenter) {
        return presenter.retryCount;
    }

    //静态访问入口
    public static boolean isInvalid(DownloadPresenter presenter) {
        // True when the Activity is null, finishing or destroyed.
        return presenter.isActivityGone();
    }
    public static void openDownloadedFile(DownloadPresenter presenter, String filePath) {
        presenter.openFile(filePath);
    }
    public static int getAndIncrementRetry(DownloadPresenter presenter) {
        // Returns the value before the increment; for example, 2 is returned and the count becomes
        // 3.
        return presenter.retryCount++;
    }
    public static void prepareTask(DownloadPresenter presenter) {
        // Builds or reuses the task from the current url without starting it, and does nothing
        // while url is empty.
        presenter.buildTask();
    }

}
