/*
 * Has no fields; an instance conveys nothing but its type.
 */
package com.garrilix.yundong.Bean;

public class GoldUpdateEvent {
}
