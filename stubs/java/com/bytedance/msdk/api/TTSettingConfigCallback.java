// Stand-in for GroMore (com.bytedance.msdk, ad mediation SDK, not served): plain stand-in; told when the mediation config is ready.
package com.bytedance.msdk.api;

public interface TTSettingConfigCallback {
    void configLoad();
}
