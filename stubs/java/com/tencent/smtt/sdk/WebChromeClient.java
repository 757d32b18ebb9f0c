// Stand-in for Tencent TBS/X5 (com.tencent.smtt): progress callback, called by WebView's bridge to android.webkit.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
