/*
 * Pairs a type string with a list of MarqueeViewBean entries; the list is stored and returned by
 * reference, not copied.
 */
package com.garrilix.yundong.Bean;

import java.util.List;

public class WifiDetectBannerAdBean {
    private String type;
    private List<MarqueeViewBean> list;

    public List<MarqueeViewBean> getList() {
        return list;
    }

    public String getType() {
        return type;
    }

    public void setList(List<MarqueeViewBean> list) {
        this.list = list;
    }

    public void setType(String type) {
        this.type = type;
    }
}
