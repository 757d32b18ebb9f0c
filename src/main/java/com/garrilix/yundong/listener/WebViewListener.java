/*
 * Relays page start (with URL and a bitmap), load progress and page finish from a com.tencent.smtt
 * WebView to one implementer.
 */
package com.garrilix.yundong.listener;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

public interface WebViewListener {

    void onPageStarted(WebView view, String url, Bitmap bitmap);

    void onProgressChanged(WebView view, int newProgress);

    void onPageFinished(WebView view, String s);
}
