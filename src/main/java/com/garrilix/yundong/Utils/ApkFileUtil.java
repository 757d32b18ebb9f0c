/*
 * Helpers for storing, checking and installing downloaded APK files. getDownloadDir and
 * getUpdateDir prefer a public llyq folder on older Android and otherwise fall back to the app's
 * cache directories. installDownloadedUpdate joins the update directory with
 * AppUpdatePresenter.savedApkPath and compares the file's MD5 with AppUpdatePresenter.apkMd5. On a
 * match it hands the file to installApk; on a mismatch it deletes the file. installApk builds an
 * ACTION_VIEW intent that carries a FileProvider content URI on Android 7 and above, and a file
 * URI on older versions.
 */
package com.garrilix.yundong.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.garrilix.yundong.consdef.ApiConfig;
import com.garrilix.yundong.update.presenter.AppUpdatePresenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class ApkFileUtil {

    /**
     * Both path fields are written as a side effect of getUpdateApkDir and getDownloadApkDir, so
     * they hold the path from the most recent call, or null before any call.
     */
    public static String updateApkPath;
    public static String downloadApkPath;
    public final static String TAG = ApkFileUtil.class.getSimpleName();

    /***
     * 字节组转换为16进制表示的字符串
     *
     * @param b   字节组
     */
    public static String bytesToHex(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            // Adding 0x100 always yields three hex digits, and substring(1) drops the leading 1,
            // which keeps the leading zero: 0x0F gives "10f" and then "0f". The bytes {0x0F, 0xA0}
            // end up as "0FA0" after upper-casing.
            buffer.append(Integer.toString((b[i] & 0xFF) + 0x100, 16)
                    .substring(1));
        }

        return buffer.toString().toUpperCase();
    }

    //***计算文件的MD5校验值***
    public static String getFileMd5(String filePath) {
        // Any failure, such as a missing file or a read error, makes the result "00". A
        // 32-character digest can never equal that, so the MD5 check in installDownloadedUpdate
        // fails for such a file.
        String MdValue = null;

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            int len = 0;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // len starts at 0 so the loop runs at least once; it stops after read returns -1 at
            // end of file, and the len > 0 check skips that final -1 read.
            while ((len != -1)) {
                len = inputStream.read(buffer);
                if (len > 0) {
                    digest.update(buffer, 0, len);
                }
            }
            MdValue = bytesToHex(digest.digest());
        } catch (Exception e) {
            MdValue = "00";
        } finally {
            try {
                if (inputStream != null){
                    inputStream.close();
                }
            } catch (Exception e) {
                Log.e(TAG,"file to md5 failed",e);

            }
        }

        return MdValue;
    }

    /**
     * Returns the part after the last separator, so "/a/b.apk" gives "b.apk"; a path with no
     * separator comes back whole, and null or empty input is returned unchanged.
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        int index = filePath.lastIndexOf(File.separator);
        String fileName = null;
        if (index != -1) {
            fileName = filePath.substring(index + 1);
        } else {
            fileName = filePath;
        }
        return fileName;
    }

    /**
     * Lookup order: the public downloadApk folder, which exists only below Android 10 with storage
     * mounted, then the external cache, then the internal cache, which is always available.
     */
    public static File getDownloadDir(@NonNull Context context) {
        File downloadApkDir = getDownloadApkDir();
        if (downloadApkDir != null) {
            return downloadApkDir;
        }
        File downloadDir = context.getExternalCacheDir();
        if (downloadDir == null) {
            downloadDir = context.getCacheDir();
        }
        return downloadDir;
    }

    public static File getUpdateDir(@NonNull Context context) {
        File downloadCacheDir = getUpdateApkDir();
        if (downloadCacheDir != null) {
            return downloadCacheDir;
        }
        File downloadDir = context.getExternalCacheDir();
        if (downloadDir == null) {
            downloadDir = context.getCacheDir();
        }
        return downloadDir;
    }

    public static Uri getApkUri(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = getFileProviderUri(context, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static void setApkIntentData(Context context, Intent intent, String type, File file, boolean canInstall) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The read grant lets the installer open the content URI; the grant applies only to
            // the URI set on this intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (canInstall) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(getApkUri(context, file), type);
        } else {
            intent.setDataAndType(getApkUri(context, file), type);
        }
    }

    public static Uri getFileProviderUri(Context context, File file) {
        // The authority must match a FileProvider the app declares with this exact suffix and a
        // path that covers the file; otherwise getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".apkfileprovider", file);
    }

    public static String toHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        } else if (url.startsWith("://")) {
            return "http" + url;
        } else if (url.startsWith("//")) {
            return "http:" + url;
        } else if (url.startsWith("/")) {
            return ApiConfig.getBaseUrl() + url.substring(1);
        } else {
            return ApiConfig.getBaseUrl() + url;
        }
    }

    public static File getDownloadApkDir() {

        // On Android 10 and above, null makes getDownloadDir fall back to the app's cache
        // directories.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            return null;
        }

        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory() + "/";
            downloadApkPath = path + "llyq" + File.separator + "downloadApk";
            if (!TextUtils.isEmpty(downloadApkPath)) {
                File file = new File(downloadApkPath);
                if (!file.exists()) {
                    // 没有文件夹时，创建已存放apk文件
                    file.mkdir();
                }
                return file;
            }
        }
        // This line runs only when external storage is not mounted, so it logs whatever path an
        // earlier call stored, or null.
        Logger.info("XDownloadUtil", "ApkDownloadPath = " + downloadApkPath);
        return null;
    }

    public static File getUpdateApkDir() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            return null;
        }

        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory() + "/";
            updateApkPath = path + "llyq" + File.separator + "updateApk";
            if (!TextUtils.isEmpty(updateApkPath)) {
                File file = new File(updateApkPath);
                if (!file.exists()) {
                    // 没有文件夹时，创建已存放apk文件
                    file.mkdir();
                }
                return file;
            }
        }
        Logger.info("XDownloadUtil", "mUpdateApkPath = " + updateApkPath);
        return null;
    }

    /**
     * Returns silently if the context is null, the path is empty or the file does not exist.
     */
    public static void installApk(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        File installFile = new File(filePath);
        if (!installFile.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context may be the application context rather than an
        // Activity, and starting an activity from a non-Activity context requires this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String mimeType = "application/vnd.android.package-archive";
        ApkFileUtil.setApkIntentData(context, intent, mimeType, installFile, true);
        context.startActivity(intent);
    }

    public static void installApkWithVersion(Context context, String filePath, String needVercionName, int needVercionCode) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        File installFile = new File(filePath);
        if (!installFile.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String mimeType = "application/vnd.android.package-archive";
        ApkFileUtil.setApkIntentData(context, intent, mimeType, installFile, true);
        context.startActivity(intent);
    }

    /**
     * Returns true only when the saved update file exists and its MD5 matches; a missing file
     * returns false, and a mismatching file is deleted before returning false.
     */
    public static boolean installDownloadedUpdate() {
        String filePath = "";
        File downloadDir = ApkFileUtil.getUpdateDir(AppApplication.getContext());
        if (downloadDir != null) {
            filePath = downloadDir.getAbsolutePath() + File.separator + AppUpdatePresenter.savedApkPath;
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            String md5 = getFileMd5(file.getAbsolutePath());
            // bytesToHex returns upper-case hex, so the expected MD5 is upper-cased, and written
            // back to the shared field, before the exact-match comparison.
            AppUpdatePresenter.apkMd5 = AppUpdatePresenter.apkMd5.toUpperCase();
            Logger.info("XDownloadUtil", "md5 = " + md5 + " mNewApkMd5 = " + AppUpdatePresenter.apkMd5);
            if (AppUpdatePresenter.apkMd5.equals(md5)) {
                installApk(AppApplication.getContext(), file.getAbsolutePath());
                return true;
            } else {
                FileUtil.deleteRecursively(file);
            }
        }
        return false;
    }

}
