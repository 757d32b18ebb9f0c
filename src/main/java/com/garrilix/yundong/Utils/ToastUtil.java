/*
 * Shows toasts through one shared Toast built lazily from the application context, so each new
 * message replaces the text and duration of the last one instead of queueing.
 */
package com.garrilix.yundong.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class ToastUtil {

  public static Toast toast ;

  @SuppressLint("ShowToast")
  public static Toast getToast(Context context) {
    if (context == null) {
      // With no context and no toast built yet this returns null, and the caller then only logs
      // the message.
      return toast;
    }
    if (toast == null) {
      synchronized (ToastUtil.class) {
        if (toast == null) {
          toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
      }
    }
    return toast;
  }

  /** 短时间的提示框 */
  public static void showShortToast(Context context, String msg) {
    showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
  }

  public static void showToastWithDuration(Context context, String msg, int durationInMillis) {
    Toast toast = getToast(context);
    if (toast != null) {
      toast.setDuration(durationInMillis);
      toast.setText(String.valueOf(msg));
      toast.show();
    } else {
      Log.i("TToast", "toast msg: " + msg);
    }
  }
}
