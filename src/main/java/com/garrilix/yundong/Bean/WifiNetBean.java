/*
 * Serializable row model for a Wi-Fi network item: a title, text, an int icon, a String status, an
 * int type and an end-of-list flag.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;

public class WifiNetBean implements Serializable {
    private String title;
    private String itemText;
    private int icon;
    /**
     * itemStatus is a String here, unlike the int itemStatus in WifiDetectBean.
     */
    private String itemStatus;
    private int itemType;
    /**
     * 是否是底部的item
     */
    private boolean isEnd;

    /**
     * The no-arg constructor leaves every field at its default (null strings, 0, false) so setters
     * can fill it.
     */
    public WifiNetBean() {
    }

    /**
     * Sets only title, itemText and icon; itemStatus stays null, itemType stays 0 and isEnd stays
     * false.
     */
    public WifiNetBean(String title, String itemText, int icon) {
        this.title = title;
        this.itemText = itemText;
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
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
