/*
 * Obtains the device's OAID through the MSA SDK and passes it to a caller-supplied OaidCallback.
 * requestOaid times initSdk, which registers this object as the listener in MdidSdkHelper.InitSdk
 * and returns the SDK's error code. The SDK then reports back through OnSupport, which reads the
 * OAID from the supplier and forwards it.
 */
package com.garrilix.yundong.oaid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.garrilix.yundong.Utils.Logger;

/**
 * <p>Description: Requests the OAID from the MSA SDK and hands it to a callback</p>
 *
 */
public class OaidHelper implements IIdentifierListener {

    public OaidCallback callback;
    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier ends the call, so the callback is never invoked; isSupport is not
        // consulted.
        if (_supplier == null) {
            return;
        }

        //OAID
        String oaid = _supplier.getOAID();

        if (callback != null) {
            callback.onOaidLoaded(oaid);
            Logger.debug("OaidHelper", "oaid value: " + oaid);
        }
    }

    public final int initSdk(Context context) {
        //注册监听id
        int errCode = MdidSdkHelper.InitSdk(context, true, this);
        return errCode;
    }

    //请求获取oaid
    public void requestOaid(Context context) {
        long startTime = System.currentTimeMillis();
        int errCode = initSdk(context);
        // useTime covers only the InitSdk call, not the later arrival of the OAID in OnSupport.
        long useTime = System.currentTimeMillis() - startTime;
        Logger.debug("OaidHelper", "return value: " + String.valueOf(errCode) + "user time = " + useTime);
    }

    public interface OaidCallback {
        void onOaidLoaded(@NonNull String oaid);
    }
}
