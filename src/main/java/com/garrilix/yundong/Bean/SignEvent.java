/*
 * Has no fields, so it carries no sign-in data itself; only its arrival is the signal.
 */
package com.garrilix.yundong.Bean;

/**
 * @Description:    用来刷新用户签到信息
 */

public class SignEvent {

    public SignEvent() {
    }
}
