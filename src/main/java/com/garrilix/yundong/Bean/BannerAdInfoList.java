/*
 * Wraps a list of BannerAdInfo entries; the list is null until setList stores the given reference,
 * which is kept as is.
 */
package com.garrilix.yundong.Bean;

import java.util.List;

public class BannerAdInfoList {

    private List<BannerAdInfo> list;

    public List<BannerAdInfo> getList() {
        return list;
    }

    public void setList(List<BannerAdInfo> list) {
        this.list = list;
    }
}
