/*
 * Mutable holder for a device's IP, MAC and display name; scanDevices may fill in mac on an entry
 * after creating it.
 */
package com.garrilix.yundong.wifi.device.scan;

import java.io.Serializable;

/**
 * One device found on the current Wi-Fi by the online-device scan.
 */
public class DeviceInfo implements Serializable {

    public String ip;
    public String mac;
    public String name;

    public DeviceInfo() {
    }

    public DeviceInfo(String ip, String mac, String name) {
        this.ip = ip;
        this.mac = mac;
        this.name = name;
    }
}
