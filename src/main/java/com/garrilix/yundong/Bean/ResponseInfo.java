/*
 * Holds a reply's status, message, result text, login flag and a spare temp string. It is
 * Serializable with a fixed serialVersionUID of 2, so Java serialization checks that id rather
 * than one computed from the class.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;

// 返回信息
public class ResponseInfo implements Serializable {
    private static final long serialVersionUID = 2L;

    private String message;
    private String isLogin;
    /**
     * Defaults to 300 until setStatus runs, so an unfilled reply reads as 300 rather than 0.
     */
    private int status = 300;
    private String result;
    private String temp;

    public String getIsLogin() {
        return isLogin;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public String getTemp() {
        return temp;
    }

    /**
     * Spelled setIslogin while the getter is getIsLogin; callers must use those exact names.
     */
    public void setIslogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }
}
