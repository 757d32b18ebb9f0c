/*
 * Serializable bundle of draw entries, box entries and two draw counts.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;
import java.util.List;

public class DrawPrizeInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Both lists are stored as given; serializing this object also serializes every DrawsInfo and
     * BoxsInfo in them, and both classes implement Serializable.
     */
    private List<DrawsInfo> drawsInfoList;
    private List<BoxsInfo> boxsInfoList;
    /**
     * Reached through setDayDrawNum/getDayDrawNum and setUserDrawsNum/getUserDrawsNum rather than
     * names matching the fields.
     */
    private int day_draws_num;
    private int user_draws_num;
    private String CountName;

    public List<BoxsInfo> getBoxsInfoList() {
        return boxsInfoList;
    }

    public void setBoxsInfoList(List<BoxsInfo> boxsInfoList) {
        this.boxsInfoList = boxsInfoList;
    }

    public void setDayDrawNum(int day_draws_num) {
        this.day_draws_num = day_draws_num;
    }

    public void setUserDrawsNum(int user_draws_num) {
        this.user_draws_num = user_draws_num;
    }

    public int getDayDrawNum() {
        return day_draws_num;
    }

    public int getUserDrawsNum() {
        return user_draws_num;
    }

    public List<DrawsInfo> getDrawsInfoList() {
        return drawsInfoList;
    }

    public void setDrawsInfoList(List<DrawsInfo> drawsInfoList) {
        this.drawsInfoList = drawsInfoList;
    }

}
