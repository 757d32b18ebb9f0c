/*
 * Holds the figures of a walk-game round in progress: apply count, day, expected income, finish
 * count, apply status and total gold, all through plain accessors.
 */
package com.garrilix.yundong.Bean;

public class WalkGameConductBean {
    /**
     * apply_num is a String while finish_num is an int, so comparing them needs a conversion.
     */
    private String apply_num;
    /**
     * day is a long, so it can hold values beyond the int range; its unit is not defined here.
     */
    private long day;
    private int expect_income;
    private int finish_num;
    private int is_apply;
    private double total_gold;

    public String getApply_num() {
        return apply_num;
    }

    public long getDay() {
        return day;
    }

    public int getExpect_income() {
        return expect_income;
    }

    public int getFinish_num() {
        return finish_num;
    }

    public int getIs_apply() {
        return is_apply;
    }

    public double getTotal_gold() {
        return total_gold;
    }

    public void setApply_num(String apply_num) {
        this.apply_num = apply_num;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public void setExpect_income(int expect_income) {
        this.expect_income = expect_income;
    }

    public void setFinish_num(int finish_num) {
        this.finish_num = finish_num;
    }

    public void setIs_apply(int is_apply) {
        this.is_apply = is_apply;
    }

    public void setTotal_gold(double total_gold) {
        this.total_gold = total_gold;
    }
}
