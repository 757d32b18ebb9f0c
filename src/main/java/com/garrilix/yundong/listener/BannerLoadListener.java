/*
 * Reports banner loading: a list of banner beans on success, or an error code and message.
 */
package com.garrilix.yundong.listener;

import com.garrilix.yundong.Bean.BannerBean;

import java.util.List;

public interface BannerLoadListener {

    void onBannerLoaded(List<BannerBean> bannerBeans);

    void onBannerError(int code, String errorInfo);
}
