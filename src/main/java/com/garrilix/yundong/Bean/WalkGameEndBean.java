/*
 * Records a finished walk-game round: day, finish count, total gold and the user's own gold, all
 * required by the single constructor.
 */
package com.garrilix.yundong.Bean;

public class WalkGameEndBean {
    private long day;
    private int finish_num;
    private double total_gold;
    private int user_gold;

    /**
     * No no-arg constructor exists, so every instance starts with all four values set; the setters
     * can still change each one afterwards.
     */
    public WalkGameEndBean(long day, int finish_num, double
            total_gold, int user_gold) {
        this.day = day;
        this.finish_num = finish_num;
        this.total_gold = total_gold;
        this.user_gold = user_gold;
    }

    public long getDay() {
        return day;
    }

    public int getFinish_num() {
        return finish_num;
    }

    public double getTotal_gold() {
        return total_gold;
    }

    public int getUser_gold() {
        return user_gold;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public void setFinish_num(int finish_num) {
        this.finish_num = finish_num;
    }

    public void setTotal_gold(double total_gold) {
        this.total_gold = total_gold;
    }

    public void setUser_gold(int user_gold) {
        this.user_gold = user_gold;
    }
}
