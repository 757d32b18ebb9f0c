/*
 * Declares no members; an instance carries nothing but its type.
 */
package com.garrilix.yundong.Bean;

public class NewUserRedPacketEvent {
}
