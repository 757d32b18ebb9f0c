/*
 * Has no members, so only its class carries meaning.
 */
package com.garrilix.yundong.Bean;

public class NetworkChangeEvent {
}
