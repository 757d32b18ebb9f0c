/*
 * Reads the Walle channel info written into the installed APK, through one lazily created shared
 * instance. getChannelInfo first resolves the APK path with getApkPath and returns null when that
 * path is empty; otherwise ChannelReader reads the file at the package resource path.
 */
package com.garrilix.yundong.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;

import java.io.File;

public class ApkChannelHelper {
    public   static  ApkChannelHelper instance = null;

    /**
     * The method is synchronized and also locks the class inside, so concurrent first calls end up
     * sharing one instance.
     */
    public static synchronized ApkChannelHelper getInstance(){
        if(instance == null){
            synchronized (ApkChannelHelper.class){
                if(instance == null){
                    instance = new ApkChannelHelper();
                }
            }
        }
        return  instance;
    }

    /**
     * 获取渠道信息
     */
    public ChannelInfo getChannelInfo(Context context) {
        String apkPath = getApkPath(context);
        Log.e("UserLoginPresenter", "apkPath===" + apkPath);
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        // The resolved apkPath only decides whether to read; the file handed to ChannelReader
        // comes from getPackageResourcePath.
        return ChannelReader.get(new File(context.getPackageResourcePath()));

    }


    /**
     * Prefers ApplicationInfo.sourceDir and falls back to getPackageResourcePath when no
     * ApplicationInfo is returned; any Throwable is swallowed and leaves the result null.
     */
    public final String getApkPath(Context con) {
        String sourceDir = null;
        try {
            ApplicationInfo applicationInfo = con.getApplicationInfo();
            Log.e("UserLoginPresenter", "context.getApplicationInfo()===" + applicationInfo);
            if (applicationInfo == null) {
                Log.e("UserLoginPresenter", "context.getPackageResourcePath()===" + con.getPackageResourcePath());
                sourceDir = con.getPackageResourcePath();
            } else {
                sourceDir = applicationInfo.sourceDir;
            }

        } catch (Throwable e) {
        }
        return sourceDir;
    }


}
