/*
 * Pairs a login flag with a code string; both come from the constructor, can be replaced by
 * setters, and code stays null if null is passed.
 */
package com.garrilix.yundong.Bean;

public class LoginEvent {

    private boolean isLogin;
    private String code;


    public LoginEvent(boolean isLogin, String code) {
        this.isLogin = isLogin;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
