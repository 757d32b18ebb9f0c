/*
 * Holds one app's traffic figures: package name, app name, uid, and total, download and upload
 * byte counts, each readable and writable through a plain getter and setter pair.
 */
package com.garrilix.yundong.market.bean;

public class AppFlowUsage {

    public String packageName;
    public String appName;
    public int uid;
    public long totalBytes;
    public long downloadBytes;
    public long uploadBytes;

    public long getUploadBytes() {
        return uploadBytes;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getUid() {
        return uid;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setUploadBytes(long uploadBytes) {
        this.uploadBytes = uploadBytes;
    }

    public void setDownloadBytes(long downloadBytes) {
        this.downloadBytes = downloadBytes;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * The total is stored exactly as given; no setter here derives it from the download and upload
     * counts or checks it against them.
     */
    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    /**
     * Accepts a value and discards it, so nothing is stored.
     */
    public void setIgnored(String ignored) {
    }

}
