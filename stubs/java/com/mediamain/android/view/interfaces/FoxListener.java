// Stand-in for the Tuia "Fox" ad SDK (com.mediamain, not served): plain stand-in; floating-ad events.
package com.mediamain.android.view.interfaces;

import com.mediamain.android.view.bean.MessageData;

public interface FoxListener {
    void onReceiveAd();

    void onFailedToReceiveAd(int errorCode, String errorMessage);

    void onLoadFailed();

    void onCloseClick();

    void onAdClick();

    void onAdExposure();

    void onAdActivityClose(String currentAdId);

    void onAdMessage(MessageData message);
}
