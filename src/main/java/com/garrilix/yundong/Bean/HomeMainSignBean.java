/*
 * Describes one day in a sign-in row: a day number, a money amount, a status string and two flags,
 * with plain accessors and no validation.
 */
package com.garrilix.yundong.Bean;

public class HomeMainSignBean {

    private boolean is_today;
    private int day;
    private int money;
    private String status;
    /**
     * Stored as an int, while is_today is a boolean; nothing here maps its values to yes or no.
     */
    private int is_signed;

    public int getDay() {
        return day;
    }

    public int getIs_signed() {
        return is_signed;
    }

    public int getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    public boolean isIs_today() {
        return is_today;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setIs_signed(int is_signed) {
        this.is_signed = is_signed;
    }

    public void setIs_today(boolean is_today) {
        this.is_today = is_today;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
