// Stand-in for Tencent GDT / Youlianghui (com.qq.e, ad SDK, not served): plain stand-in; version information.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getIntegrationSDKVersion() {
        // This stub returns fixed text, while the SDK returns its version.
        return "stand-in";
    }
}
