/*
 * Stores twenty values as plain fields with getters and setters and no logic of its own. The eight
 * int fields read 0 when never set, while the twelve String fields stay null. Its fourteen fields
 * that share a name with GuessSizeGoData also share the type, so values can be copied across one
 * field at a time.
 */
package com.garrilix.yundong.Bean;

public class GIAnswerBean {

    private int wtimes;
    /**
     * ad_gold is a String while gold is an int, so any arithmetic on ad_gold needs a parse that
     * copes with null or non-numeric text.
     */
    private String ad_gold;
    private String answer_note;
    private String type;
    private String id;
    private int grt;
    private int art;
    /**
     * Draw counts are strings here, as in GIPageBean, GIQuestionBean and GuessSizePageBean, so
     * comparing them with numbers needs a parse first.
     */
    private String day_draws_num;
    private String taskid;
    private String did;
    private int gvt;
    private String user_draws_num;
    private String rightid;
    private int avt;
    private int apt;
    private int ert;
    private String link;
    private String rightword;
    private String dname;
    /**
     * Stays 0 until setGold is called, so a zero here cannot tell an unset value from a real zero.
     */
    private int gold;

    public String getAd_gold() {
        return ad_gold;
    }

    public String getAnswer_note() {
        return answer_note;
    }

    public int getApt() {
        return apt;
    }

    public int getArt() {
        return art;
    }

    public int getAvt() {
        return avt;
    }

    public String getDay_draws_num() {
        return day_draws_num;
    }

    public String getDid() {
        return did;
    }

    public String getDname() {
        return dname;
    }

    public int getErt() {
        return ert;
    }

    public int getGold() {
        return gold;
    }

    public int getGrt() {
        return grt;
    }

    public int getGvt() {
        return gvt;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getRightid() {
        return rightid;
    }

    public String getRightword() {
        return rightword;
    }

    public String getTaskid() {
        return taskid;
    }

    public String getType() {
        return type;
    }

    public String getUser_draws_num() {
        return user_draws_num;
    }

    public int getWtimes() {
        return wtimes;
    }

    public void setAd_gold(String ad_gold) {
        this.ad_gold = ad_gold;
    }

    public void setAnswer_note(String answer_note) {
        this.answer_note = answer_note;
    }

    public void setApt(int apt) {
        this.apt = apt;
    }

    public void setArt(int art) {
        this.art = art;
    }

    public void setAvt(int avt) {
        this.avt = avt;
    }

    public void setDay_draws_num(String day_draws_num) {
        this.day_draws_num = day_draws_num;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setErt(int ert) {
        this.ert = ert;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setGrt(int grt) {
        this.grt = grt;
    }

    public void setGvt(int gvt) {
        this.gvt = gvt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setRightid(String rightid) {
        this.rightid = rightid;
    }

    public void setRightword(String rightword) {
        this.rightword = rightword;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_draws_num(String user_draws_num) {
        this.user_draws_num = user_draws_num;
    }

    public void setWtimes(int wtimes) {
        this.wtimes = wtimes;
    }
}
