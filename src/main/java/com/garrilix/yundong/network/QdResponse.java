/*
 * Wraps a server reply: isSuccess is true only for code 200, and getStatus returns that same raw
 * code.
 */
package com.garrilix.yundong.network;

/**
 * The backend's envelope {code, msg, result}; code 200 is success.
 */
public class QdResponse<T> {
    public int code;
    public String msg;
    public T result;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getStatus() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
