/*
 * Reports banner ad loading: a list of ad entries on success, or an error code and text.
 */
package com.garrilix.yundong.listener;

import com.garrilix.yundong.Bean.BannerAdInfo;

import java.util.List;

public interface BannerAdListener {

    void onBannerAdLoaded(List<BannerAdInfo> bannerAdInfos);

    void onBannerAdError(int code, String errorInfo);
}
