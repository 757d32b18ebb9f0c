/*
 * Generic single callback delivering a value of type T together with an integer code.
 */
package com.garrilix.yundong.listener;

public interface ValueListener<T> {

    void onValue(T t, int code);
}
