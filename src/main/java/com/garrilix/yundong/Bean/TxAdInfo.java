/*
 * Serializable record of an ad entry: ad and host package names, ad name and type, channel and
 * product ids, coin count and order id, each behind a getter and setter.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;

public class TxAdInfo implements Serializable {
    /**
     * The explicit serialVersionUID keeps the serialized class identity stable across recompiles;
     * data written under a different value fails to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String AdPackageName;
    private String ad_name;
    private String AdType;
    private String appPackName;
    private int channelId;
    private int coin_num;
    private String orderId;
    private int productId;

    /**
     * Accessor names differ from the field names: getADname and setADname map to ad_name, and
     * getCoinNum and setCoinNum map to coin_num. Tools that derive property names from accessors
     * therefore see ADname and coinNum.
     */
    public String getADname() {
        return ad_name;
    }

    public String getAdPackageName() {
        return AdPackageName;
    }

    public String getAdType() {
        return AdType;
    }

    public String getAppPackName() {
        return appPackName;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getCoinNum() {
        return coin_num;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getProductId() {
        return productId;
    }

    public void setADname(String ad_name) {
        this.ad_name = ad_name;
    }

    public void setAdPackageName(String AdPackageName) {
        this.AdPackageName = AdPackageName;
    }

    public void setAdType(String AdType) {
        this.AdType = AdType;
    }

    public void setAppPackName(String appPackName) {
        this.appPackName = appPackName;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCoinNum(int coin_num) {
        this.coin_num = coin_num;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
