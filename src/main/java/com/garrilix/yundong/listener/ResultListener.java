/*
 * Generic callback carrying either a typed result or an error string, each with a status code.
 */
package com.garrilix.yundong.listener;

public interface ResultListener<T> {

    void onResult(T t, int statusCode);
    void onError(String error, int statusCode);
}
