// Stand-in for GroMore (com.bytedance.msdk, ad mediation SDK, not served): plain stand-in; a load error.
package com.bytedance.msdk.api;

public class AdError {
    public static final int ERROR_CODE_NO_AD = 20005;
    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{" + code + ", " + message + "}";
    }
}
