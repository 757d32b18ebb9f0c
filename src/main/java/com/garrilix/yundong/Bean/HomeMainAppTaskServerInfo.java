/*
 * Holds one per-app usage record: an int use_time plus id, package name, day, update time and two
 * gold values stored as strings, each behind an unchecked getter and setter. HomeMainUserDataBean
 * keeps a list of these as already_use_app_list.
 */
package com.garrilix.yundong.Bean;

public class HomeMainAppTaskServerInfo {

    private String id;
    private String pkgname;
    /**
     * This is the only numeric field; the gold amounts stay strings, so callers must parse them
     * before doing arithmetic.
     */
    private int use_time;
    private String day;
    private String update_time;
    private String gold;
    private String last_gold;

    public String getDay() {
        return day;
    }

    public String getGold() {
        return gold;
    }

    public String getId() {
        return id;
    }

    public String getLast_gold() {
        return last_gold;
    }

    public String getPkgname() {
        return pkgname;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public int getUse_time() {
        return use_time;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_gold(String last_gold) {
        this.last_gold = last_gold;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUse_time(int use_time) {
        this.use_time = use_time;
    }
}
