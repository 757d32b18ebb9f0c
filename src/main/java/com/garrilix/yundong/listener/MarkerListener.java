/*
 * Declares no methods, so implementing it imposes no callbacks.
 */
package com.garrilix.yundong.listener;

public interface MarkerListener {

}
