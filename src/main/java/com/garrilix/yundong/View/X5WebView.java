/*
 * A WebView on the X5 SDK that configures its own settings and routes page URLs. Its client hands
 * payment, download and app-specific schemes to other apps through ACTION_VIEW intents, opens shop
 * pages in the installed app where it can, and loads ordinary http(s) pages itself. Page start,
 * finish and progress events from both clients go to one optional listener. That listener is read
 * at each event, so it can be set after construction. Both constructors do the same wiring, and
 * the stored context is used to start activities.
 */
package com.garrilix.yundong.View;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.AppLauncher;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.listener.WebViewListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebView extends WebView {

    public Context context;

    @SuppressLint({ "SetJavaScriptEnabled" })
    public X5WebView(Context context) {
        super(context);
        this.context = context;
        // The client fields are initialized after super() returns and before this line, so they
        // are non-null here.
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        this.initSettings();
        this.getView().setClickable(true);
    }

    @SuppressLint({ "SetJavaScriptEnabled" })
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        this.initSettings();
        this.getView().setClickable(true);
    }

    /**
     * WebViewClient
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (webLoadingListener != null) {
                webLoadingListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (webLoadingListener != null) {
                webLoadingListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.error("X5WebView", "shouldOverrideUrlLoading url = " + url);
            if(TextUtils.isEmpty(url)) {
                return false;
            }

            // A null context would make every startActivity below fail, so the URL is left to the
            // WebView.
            if (context == null) {
                return false;
            }

            if (url.startsWith("weixin://wap/pay?")) { // 微信H5支付
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                context.startActivity(intent);
                return true;
            }

            if (url.startsWith("dyhelper://")) {
                // A failed intent, for example when no app handles the scheme, is ignored, and the
                // URL still counts as handled.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }

            if (url.startsWith("alipays:") || url.startsWith("alipay")) { // 支付宝H5支付
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    // When no app claims the scheme, startActivity throws, and the user is offered
                    // an install page instead.
                    new AlertDialog.Builder(context)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("https://d.alipay.com");
                                    context.startActivity(new Intent("android.intent.action.VIEW", uri));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            }

            // 拼多多：手机内已安装拼多多时交给客户端打开
            if(url.startsWith("pinduoduo://com.xunmeng.pinduoduo/")
                    && AppLauncher.isPackageInstalled(AppApplication.getContext(), "com.xunmeng.pinduoduo")){
                // Only reached when that package is installed. Otherwise the URL falls through to
                // the final return true, and nothing loads.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    context.startActivity(intent);
                } catch (Exception e) {
                }

                return true;
            }

            //淘宝协议跳转H5
            if (url.contains(".taobao.com")){
                // Opens the app when it is installed but still returns false, so the page also
                // loads in this WebView.
                if (AppLauncher.isPackageInstalled(context,"com.taobao.taobao")){
                    AppLauncher.openViewOrLaunch(context,"com.taobao.taobao",url);
                    Logger.error("X5WebView","open taobao app");
                }
                return false;
            }

            if (!tryHandleTaobaoScheme(url)) {
                //H5前往下载apk
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if(url.contains(".apk")||url.contains(".APK")){
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(url);
                            intent.setData(uri);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                        return true;
                    }else{
                        view.loadUrl(url);
                    }
                    return true;
                }
            }

            Logger.error("X5WebView", "url = " + url);
            return true;
        }
    };

    /**
     * 淘宝 scheme
     * @param url
     * @return 是否处理了该 URL
     */
    public final boolean tryHandleTaobaoScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Only the three listed prefixes count. A match always returns true, even when
        // openTaobaoApp merely shows a toast because the app is missing.
        if (url.startsWith("tbopen://")
                || url.startsWith("tmall://")
                || url.startsWith("taobao://")) {
            openTaobaoApp(url);
            return true;
        }

        return false;
    }


    /**
     * 通过 WebChromeClient 监听加载进度
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (webLoadingListener != null) {
                webLoadingListener.onProgressChanged(view, newProgress);
            }
        }
    };

    public void setWebLoadingListener(WebViewListener listener) {
        webLoadingListener = listener;
    }

    public WebViewListener webLoadingListener;

    /**
     * Called from both constructors before any page loads. JavaScript, DOM storage, databases and
     * zoom are on and file access is off, while LOAD_NO_CACHE makes every load skip the cache.
     */
    public final void initSettings() {
        WebSettings ws = getSettings();

        ws.setJavaScriptEnabled(true); // 支持javascript
        ws.setJavaScriptCanOpenWindowsAutomatically(true); // 设置可以自动打开窗口
        ws.setAllowFileAccess(false); // 禁止访问文件
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 窄列布局
        ws.setSupportZoom(true); // 设置支持缩放
        ws.setBuiltInZoomControls(true); // 设置显示缩放按钮
        ws.setUseWideViewPort(true); // 设置使支持viewport
        ws.setSupportMultipleWindows(true); // 设置允许开启多窗口
        ws.setAppCacheEnabled(true); //支持app cache
        ws.setDatabaseEnabled(true); // 启用数据库存储
        ws.setDomStorageEnabled(true); // 设置开启 DOM 存储API 权限
        ws.setGeolocationEnabled(true); // 启用地理定位
        ws.setAppCacheMaxSize(Long.MAX_VALUE); // 缓存大小,取最大值
        ws.setPluginState(WebSettings.PluginState.ON_DEMAND); // 按需启用插件
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * When the app is installed, context must be an Activity, because it is cast to finish the
     * page after handing the URL over. Without the app, only a toast appears and the page stays.
     */
    public final void openTaobaoApp(String urlScheme) {
        // 已安装淘宝则交给客户端打开并关闭当前页面，否则提示安装
        Context context = this.context;
        if (AppLauncher.isPackageInstalled(context, "com.taobao.taobao")) {
            AppLauncher.openViewOrLaunch(context, "com.taobao.taobao", urlScheme);
            Logger.error("X5WebView","open taobao app");
            ((Activity)context).finish();
        } else {
            ToastUtils.postShortToast("请先安装淘宝");
            Logger.error("X5WebView","is not install app");
        }
    }

}
