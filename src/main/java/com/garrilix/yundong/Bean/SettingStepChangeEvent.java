/*
 * Has no fields, so receivers can react only to its arrival, not to any value it carries.
 */
package com.garrilix.yundong.Bean;

/**
 * @Description: 用来通知步数设置的变化
 */

public class SettingStepChangeEvent {
    public SettingStepChangeEvent() {
    }
}
