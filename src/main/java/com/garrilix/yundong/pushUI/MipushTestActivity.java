/*
 * Receives a tapped push notification through the Umeng notify-click base activity. onMessage logs
 * the message's "body" extra, starts WelcomeActivity in a new task and closes this screen.
 */
package com.garrilix.yundong.pushUI;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.garrilix.yundong.Ui.WelcomeActivity;
import com.garrilix.yundong.Utils.AppApplication;
import com.umeng.message.UmengNotifyClickActivity;

public class MipushTestActivity extends UmengNotifyClickActivity {
    public static String TAG = "MipushTestActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Log.i(TAG, body);
        Intent intent1 = new Intent(AppApplication.getContext(), WelcomeActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent1);
        // Finishing right after the launch keeps this activity out of the back stack.
        finish();
    }
}
