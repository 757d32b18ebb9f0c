/*
 * Has no fields, so an instance carries nothing but its type.
 */
package com.garrilix.yundong.Bean;

/**
 * 广点通视频关闭事件
 *
 */
public class CloseFullScreenVideoEvent {

    public CloseFullScreenVideoEvent() {
    }
}
