/*
 * Has no fields; its type alone is the signal to whoever receives it.
 */
package com.garrilix.yundong.Bean;

/**
 * @Description: 用来发起权限请求
 */

public class RequestPermissionEvent {
    public RequestPermissionEvent() {
    }
}
