// Stand-in for Tencent TBS/X5 (com.tencent.smtt): X5 settings forwarded to the system WebView's settings.
// App cache and plugins no longer exist in the system WebView, so those settings are dropped.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    public enum PluginState { ON, ON_DEMAND, OFF }

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings s) {
        this.s = s;
    }

    public void setJavaScriptEnabled(boolean b) { s.setJavaScriptEnabled(b); }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean b) { s.setJavaScriptCanOpenWindowsAutomatically(b); }
    public void setAllowFileAccess(boolean b) { s.setAllowFileAccess(b); }
    public void setLayoutAlgorithm(LayoutAlgorithm l) { s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(l.name())); }
    public void setSupportZoom(boolean b) { s.setSupportZoom(b); }
    public void setBuiltInZoomControls(boolean b) { s.setBuiltInZoomControls(b); }
    public void setUseWideViewPort(boolean b) { s.setUseWideViewPort(b); }
    public void setSupportMultipleWindows(boolean b) { s.setSupportMultipleWindows(b); }
    public void setAppCacheEnabled(boolean b) { }
    public void setDatabaseEnabled(boolean b) { s.setDatabaseEnabled(b); }
    public void setDomStorageEnabled(boolean b) { s.setDomStorageEnabled(b); }
    public void setGeolocationEnabled(boolean b) { s.setGeolocationEnabled(b); }
    public void setAppCacheMaxSize(long size) { }
    public void setPluginState(PluginState p) { }
    public void setCacheMode(int mode) { s.setCacheMode(mode); }
}
