/*
 * Fieldless; an instance holds no state beyond its class.
 */
package com.garrilix.yundong.Bean;

/**
 * 通知首页关闭开屏广告事件
 *
 */
public class CloseHomeSplashEvent {

    public CloseHomeSplashEvent() {
    }
}
