// Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served): plain stand-in; this device is reported
// as unsupported (return code 1008612, then OnSupport(false, ..) with empty ids on the main looper).
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /**
     * Every device is reported unsupported with empty ids here, while the real SDK asks the device
     * and can return its ids.
     */
    public static int InitSdk(Context context, boolean isLogOn, final IIdentifierListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.OnSupport(false, new IdSupplier() {
                        @Override
                        public boolean isSupported() {
                            return false;
                        }

                        @Override
                        public String getOAID() {
                            return "";
                        }

                        @Override
                        public String getVAID() {
                            return "";
                        }

                        @Override
                        public String getAAID() {
                            return "";
                        }
                    });
                }
            });
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
