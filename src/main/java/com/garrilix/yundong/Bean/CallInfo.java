/*
 * Serializable record of picture, product and income-time details plus an app id, a remark and a
 * phone number, each behind a getter and setter.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;

/**
 * 通话记录bean
 *
 */
public class CallInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String PicDes;
    /**
     * PicUrl is exposed as getPathUrl and setPathUrl, not under its own name.
     */
    private String PicUrl;

    private String productName;
    /**
     * ProductIcon and PhoneNum are capitalised, so their setters assign without this.
     */
    private String ProductIcon;
    private String productUrl;
    private String productQr;

    /**
     * AppId is an int and starts at 0.
     */
    private int AppId;
    /**
     * Remark starts as an empty string while the other strings start null, so getRemark returns
     * non-null until setRemark stores null.
     */
    private String Remark = "";
    /**
     * Both income times are kept as raw strings; nothing here parses or orders them.
     */
    private String estIncomeTime;
    private String realIncomeTime;
    private String PhoneNum;

    public String getPicDes() {
        return PicDes;
    }

    /**
     * This and later setters take parameters named callname, callimg, calldescribe or calltime;
     * each still stores its argument in the field its own method name points to.
     */
    public void setPicDes(String callname) {
        this.PicDes = callname;
    }

    public String getPathUrl() {
        return PicUrl;
    }

    public void setPathUrl(String pathUrl) {
        this.PicUrl = pathUrl;
    }

    public int getAppId() {
        return AppId;
    }

    public void setAppId(int callimg) {
        this.AppId = callimg;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String calldescribe) {
        this.Remark = calldescribe;
    }

    public String getEstIncomeTime() {
        return estIncomeTime;
    }

    public void setEstIncomeTime(String calltime) {
        this.estIncomeTime = calltime;
    }

    public String getRealIncomeTime() {
        return realIncomeTime;
    }

    public void setRealIncomeTime(String calltime) {
        this.realIncomeTime = calltime;
    }

    public String getPhoneNum() {
        return PhoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        PhoneNum = phoneNum;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductIcon() {
        return ProductIcon;
    }

    public void setProductIcon(String productIcon) {
        ProductIcon = productIcon;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getProductQr() {
        return productQr;
    }

    public void setProductQr(String productQr) {
        this.productQr = productQr;
    }
}
