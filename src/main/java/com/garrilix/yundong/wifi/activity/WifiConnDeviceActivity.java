/*
 * Parses the JSON list of DeviceInfo from the intent and shows the device count. It then inflates
 * one row per device with its name, IP and MAC into a LinearLayout; rows are added in list order
 * with no recycling. The back view closes the screen.
 */
package com.garrilix.yundong.wifi.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garrilix.yundong.R;
import com.garrilix.yundong.base.BaseFragmentActivity;
import com.garrilix.yundong.wifi.device.scan.DeviceInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线设备: the devices the security check found on the current Wi-Fi (extra "DeviceInfos", JSON).
 */
public class WifiConnDeviceActivity extends BaseFragmentActivity {

    public List<DeviceInfo> deviceInfos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_conn_device);
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The sender serialises a null list as "null".
        deviceInfos = new Gson().fromJson(getIntent().getStringExtra("DeviceInfos"), new TypeToken<List<DeviceInfo>>() {
        }.getType());
        // Gson returns null both for the text "null" and for a missing extra, so the count and the
        // loop always get a list.
        if (deviceInfos == null) {
            deviceInfos = new ArrayList<>();
        }
        ((TextView) findViewById(R.id.countTv)).setText("共" + deviceInfos.size() + "台设备连接此WiFi");
        LinearLayout deviceLay = findViewById(R.id.deviceLay);
        for (DeviceInfo info : deviceInfos) {
            // Inflated without attaching, so the row takes its layout params from deviceLay and is
            // then added exactly once.
            View row = LayoutInflater.from(this).inflate(R.layout.item_wifi_conn_device, deviceLay, false);
            ((TextView) row.findViewById(R.id.nameTv)).setText(info.name);
            ((TextView) row.findViewById(R.id.ipTv)).setText("IP: " + info.ip);
            ((TextView) row.findViewById(R.id.macTv)).setText("MAC: " + info.mac);
            deviceLay.addView(row);
        }
    }
}
