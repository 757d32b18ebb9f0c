/*
 * Holds one draw result as plain fields: name and other text, gold and cost amounts, five ints
 * gvt, avt, apt, art and grt, an index and an is_free flag. It has only getters and setters and no
 * constructor, so each field keeps its default until set.
 */
package com.garrilix.yundong.Bean;

public class SquaerLotteryGo {


    /**
     * name : 测试
     * other : 超级测试
     * gold : 100
     * gvt : 100
     * avt : 50
     * apt : 2
     * art : 3
     * grt : 50
     * need_gold : 100
     * type : 1
     * need_chip : 100
     * phone_chip : 100.00
     * ad_gold : 20
     * index : 1
     * is_free : 0
     */

    private String name;
    private String other;
    private String gold;
    private int gvt;
    private int avt;
    private int apt;
    private int art;
    private int grt;
    /**
     * need_gold, need_chip, phone_chip and ad_gold are numbers in the sample but are held as
     * strings. phone_chip carries decimals such as 100.00, so an integer parse of it fails.
     */
    private String need_gold;
    /**
     * type is a string here, while the page's prize_list sample shows type as a bare number, so
     * comparisons against it are by text.
     */
    private String type;
    private String need_chip;
    private String phone_chip;
    private String ad_gold;
    /**
     * index and is_free are ints and read 0 when their key is absent, so a missing is_free cannot
     * be told apart from a real 0.
     */
    private int index;
    private int is_free;

    public String getAd_gold() {
        return ad_gold;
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

    public String getGold() {
        return gold;
    }

    public int getGrt() {
        return grt;
    }

    public int getGvt() {
        return gvt;
    }

    public int getIndex() {
        return index;
    }

    public int getIs_free() {
        return is_free;
    }

    public String getName() {
        return name;
    }

    public String getNeed_chip() {
        return need_chip;
    }

    public String getNeed_gold() {
        return need_gold;
    }

    public String getOther() {
        return other;
    }

    public String getPhone_chip() {
        return phone_chip;
    }

    public String getType() {
        return type;
    }

    public void setAd_gold(String ad_gold) {
        this.ad_gold = ad_gold;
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

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setGrt(int grt) {
        this.grt = grt;
    }

    public void setGvt(int gvt) {
        this.gvt = gvt;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeed_chip(String need_chip) {
        this.need_chip = need_chip;
    }

    public void setNeed_gold(String need_gold) {
        this.need_gold = need_gold;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setPhone_chip(String phone_chip) {
        this.phone_chip = phone_chip;
    }

    public void setType(String type) {
        this.type = type;
    }
}
