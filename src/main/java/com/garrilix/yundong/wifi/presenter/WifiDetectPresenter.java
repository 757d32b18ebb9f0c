/*
 * Drives the Wi-Fi security screen: the constructor builds WifiDetectView, onCreate initialises it
 * and getView hands its root to the host. checkSecurity passes the check result to the view.
 * scanOnlineDevices runs scanDevices through MainThreadPoster.execute, posts the list back with
 * postOnMain, stores it in the same bean and shows the safe result. The destroyed flag, set by
 * onDestroy, turns every later entry point and pending result into a no-op.
 */
package com.garrilix.yundong.wifi.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.garrilix.yundong.Bean.WifiDetectBean;
import com.garrilix.yundong.listener.MarkerListener;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.garrilix.yundong.wifi.device.scan.DeviceInfo;
import com.garrilix.yundong.wifi.view.WifiDetectView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * WiFi安全: runs the security check and the online-device scan for WifiDetectView.
 */
public class WifiDetectPresenter {

    /**
     * The kernel's ARP cache: the devices this phone has talked to on the LAN.
     */
    public static final String ARP_TABLE = "/proc/net/arp";

    /**
     * Used only to reach the application context for WifiManager.
     */
    public Activity activity;
    public WifiDetectView view;
    /**
     * Never cleared once set; read both on entry and inside the posted callback.
     */
    public boolean destroyed;

    public WifiDetectPresenter(Activity activity, MarkerListener listener) {
        this.activity = activity;
        view = new WifiDetectView(activity, this, listener);
    }

    public void onCreate(Bundle savedInstanceState) {
        view.init(savedInstanceState);
    }

    public View getView() {
        return view.getRootView();
    }

    public void onDestroy() {
        destroyed = true;
        view.stopAnimation();
    }

    public void checkSecurity(WifiDetectBean bean) {
        if (destroyed) return;
        view.onSecurityCheckComplete(bean);
        // From Android 10 the device scan does not follow, so the check ends here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.showSafeResult();
        }
    }

    public void scanOnlineDevices(WifiDetectBean bean) {
        if (destroyed) return;
        MainThreadPoster.execute(new NamedRunnable("scanOnlineDevices") {
            @Override
            public void run() {
                List<DeviceInfo> devices = scanDevices();
                MainThreadPoster.postOnMain(new NamedRunnable() {
                    @Override
                    public void run() {
                        // Checked again because the scan may finish after the screen was
                        // destroyed; the view is not touched then.
                        if (destroyed) return;
                        // The caller's bean is changed in place and then handed to the view.
                        bean.setDeviceInfos(devices);
                        view.onDeviceScanComplete(bean);
                        view.showSafeResult();
                    }
                });
            }
        });
    }

    /**
     * This phone, the router and every complete ARP entry of the same /24 network.
     */
    public final List<DeviceInfo> scanDevices() {
        List<DeviceInfo> devices = new ArrayList<>();
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return devices;
        WifiInfo info = wifiManager.getConnectionInfo();
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        // A missing or zero address from WifiInfo falls back to the DHCP address; if both are 0
        // the list stays empty, without even this phone.
        int selfIp = info == null ? 0 : info.getIpAddress();
        if (selfIp == 0 && dhcp != null) selfIp = dhcp.ipAddress;
        if (selfIp == 0) return devices;
        String self = toIp(selfIp);
        // This phone is always the first entry.
        devices.add(new DeviceInfo(self, info == null ? "" : info.getMacAddress(), Build.MODEL + "(本机)"));
        // A gateway of 0 means DHCP gave none; it is also skipped when it equals this phone's
        // address, so no IP is listed twice.
        String gateway = dhcp == null || dhcp.gateway == 0 ? null : toIp(dhcp.gateway);
        if (gateway != null && !gateway.equals(self)) {
            devices.add(new DeviceInfo(gateway, "", "路由器"));
        }
        // Keeps everything up to and including the last dot, so for a.b.c.d only ARP rows starting
        // with a.b.c. pass.
        String prefix = self.substring(0, self.lastIndexOf('.') + 1);
        try (BufferedReader reader = new BufferedReader(new FileReader(ARP_TABLE))) {
            // The first row holds the column titles and is dropped.
            String line = reader.readLine(); // header
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                // IP address, HW type, Flags, HW address, Mask, Device; flag 0x2 = complete entry
                if (parts.length < 4 || !parts[0].startsWith(prefix) || !"0x2".equals(parts[2])) continue;
                // Rows for this phone or the router only fill an empty MAC; a repeated IP keeps
                // the MAC it got first.
                DeviceInfo known = find(devices, parts[0]);
                if (known != null) {
                    if (known.mac == null || known.mac.isEmpty()) known.mac = parts[3];
                } else {
                    devices.add(new DeviceInfo(parts[0], parts[3], "未知设备"));
                }
            }
        } catch (Exception e) {
            // The table cannot be read (e.g. from Android 10): only this phone and the router are listed.
        }
        return devices;
    }

    /**
     * Linear search by exact IP string, returning the first match or null; ip must not be null,
     * since it is the receiver of equals.
     */
    public static DeviceInfo find(List<DeviceInfo> devices, String ip) {
        for (DeviceInfo d : devices) {
            if (ip.equals(d.ip)) return d;
        }
        return null;
    }

    /**
     * WifiManager keeps addresses as little-endian ints.
     */
    public static String toIp(int ip) {
        // Each shifted byte is masked with 0xff, so the sign bits of a negative int do not leak
        // in; the lowest byte is printed first and the highest last.
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }
}
