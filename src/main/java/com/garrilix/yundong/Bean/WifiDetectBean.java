/*
 * Serializable row model for a Wi-Fi detection list: a title, string items, scanned DeviceInfo
 * entries, item type and status codes, item text, and an end-of-list flag. All fields go through
 * plain accessors.
 */
package com.garrilix.yundong.Bean;

import com.garrilix.yundong.wifi.device.scan.DeviceInfo;

import java.io.Serializable;
import java.util.List;

public class WifiDetectBean implements Serializable {
    private String title;
    /**
     * items and deviceInfos hold the caller's lists. Java serialization of this object also
     * requires the list contents, including each DeviceInfo, to be serializable.
     */
    private List<String> items;
    private List<DeviceInfo> deviceInfos;
    private int itemType;
    private int itemStatus;
    private String itemText;
    /**
     * 是否是底部的item
     */
    private boolean isEnd;

    public List<DeviceInfo> getDeviceInfos() {
        return deviceInfos;
    }

    public void setDeviceInfos(List<DeviceInfo> deviceInfos) {
        this.deviceInfos = deviceInfos;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }
}
