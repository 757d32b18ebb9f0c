/*
 * Describes the apply phase of a walk-game round: apply count, avt, day, apply status, gold and
 * step requirements, total gold, and the user's gold. Each field sits behind a getter and a
 * setter.
 */
package com.garrilix.yundong.Bean;

public class WalkGameEnterBean {
    private String apply_num;
    private int avt;
    private long day;
    /**
     * is_apply is an int rather than a boolean, and its values carry no meaning defined here.
     */
    private int is_apply;
    /**
     * need_gold, need_step, apply_num and user_gold are Strings, so checking user_gold against
     * need_gold means parsing both first.
     */
    private String need_gold;
    private String need_step;
    private double total_gold;
    private String user_gold;

    public String getApply_num() {
        return apply_num;
    }

    public int getAvt() {
        return avt;
    }

    public long getDay() {
        return day;
    }

    public int getIs_apply() {
        return is_apply;
    }

    public String getNeed_gold() {
        return need_gold;
    }

    public String getNeed_step() {
        return need_step;
    }

    public double getTotal_gold() {
        return total_gold;
    }

    public String getUser_gold() {
        return user_gold;
    }

    public void setApply_num(String apply_num) {
        this.apply_num = apply_num;
    }

    public void setAvt(int avt) {
        this.avt = avt;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public void setIs_apply(int is_apply) {
        this.is_apply = is_apply;
    }

    public void setNeed_gold(String need_gold) {
        this.need_gold = need_gold;
    }

    public void setNeed_step(String need_step) {
        this.need_step = need_step;
    }

    public void setTotal_gold(double total_gold) {
        this.total_gold = total_gold;
    }

    public void setUser_gold(String user_gold) {
        this.user_gold = user_gold;
    }
}
