/*
 * Plain mutable holder for one withdrawal option's rules: amount, title, tips and requirement
 * values are all strings, with one long countdown value and two boolean flags. Nothing here
 * parses, computes or validates; each getter returns the field as last set, or null, false or 0 if
 * it was never set.
 */
package com.garrilix.yundong.Bean;

public class WithdrawNoteRulesBean {

    private String type;
    /**
     * Flag-like values such as is_nuser, continue_sign and continue_login are stored as strings,
     * so callers compare text rather than booleans.
     */
    private String is_nuser;
    private String withdraw_id;
    private String money;
    private String title;
    private String continue_sign;
    private String continue_login;
    /**
     * The only numeric field; it stays 0 until setDjs_time is called.
     */
    private long djs_time;

    private String money_not_enough_tips;
    private String withdraw_explain;
    /**
     * select and enabled are independent flags; no method here changes one when the other is set.
     */
    private boolean select;

    private boolean enabled;
    private String limit_time;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getLimit_time() {
        return limit_time;
    }

    public String getIs_nuser() {
        return is_nuser;
    }

    public String getWithdraw_id() {
        return withdraw_id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getContinue_sign() {
        return continue_sign;
    }

    public String getContinue_login() {
        return continue_login;
    }

    public String getMoney_not_enough_tips() {
        return money_not_enough_tips;
    }

    /**
     * Reads the value written by setDjs_time below; the getter and setter names differ in form.
     */
    public long getDjsTime() {
        return djs_time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWithdraw_explain() {
        return withdraw_explain;
    }

    public void setContinue_login(String continue_login) {
        this.continue_login = continue_login;
    }

    public void setContinue_sign(String continue_sign) {
        this.continue_sign = continue_sign;
    }

    public void setDjs_time(long djs_time) {
        this.djs_time = djs_time;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIs_nuser(String is_nuser) {
        this.is_nuser = is_nuser;
    }

    public void setLimit_time(String limit_time) {
        this.limit_time = limit_time;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMoney_not_enough_tips(String money_not_enough_tips) {
        this.money_not_enough_tips = money_not_enough_tips;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWithdraw_explain(String withdraw_explain) {
        this.withdraw_explain = withdraw_explain;
    }

    public void setWithdraw_id(String withdraw_id) {
        this.withdraw_id = withdraw_id;
    }


}
