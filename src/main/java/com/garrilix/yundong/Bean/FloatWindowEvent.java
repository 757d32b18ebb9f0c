/*
 * Has no fields, so an instance carries nothing but its type.
 */
package com.garrilix.yundong.Bean;

public class FloatWindowEvent {
    public FloatWindowEvent() {
    }
}
