/*
 * Hands each request on to the next interceptor unchanged and returns its response. Adding it to
 * the chain changes neither the request nor the response.
 */
package com.garrilix.yundong.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sits before the response-decrypt interceptor. Requests are encrypted by RequestParams before they
 * reach OkHttp, so nothing is left to skip here: the request goes on unchanged.
 */
public class SkipEncryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
