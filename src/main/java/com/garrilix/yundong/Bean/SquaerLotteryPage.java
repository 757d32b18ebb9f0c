/*
 * Holds the data for one lottery page: title and chip name, count and cost fields, and two lists,
 * one of winner hint entries and one of prize entries. free_num and max_num are strings because
 * the sample holds text there instead of a number, while surplus_num and is_exchange are ints.
 */
package com.garrilix.yundong.Bean;

import java.util.List;

public class SquaerLotteryPage {

    /**
     * chip_name : 碎片
     * title : 积分大转盘
     * reward_msg : [{"uname":...,"prize_name":"碎片"}]
     * free_num : 无限次
     * gold : 100
     * max_num : 无限次
     * use_num : 10
     * need_gold : 10000
     * need_chip : 0
     * phone_chip : 49.5
     * surplus_num : 0
     * is_exchange : 0
     * prize_list : [{"other":"超级测试","index":1,"type":1},{"other":"奖品3","index":3,"type":1}]
     */

    private String chip_name;
    private String title;
    /**
     * free_num and max_num can hold text rather than digits, as in the sample, so parsing them as
     * integers fails for those values.
     */
    private String free_num;
    private String gold;
    private String max_num;
    /**
     * use_num, gold, need_gold, need_chip and phone_chip are strings too; phone_chip has decimals
     * such as 49.5.
     */
    private String use_num;
    private String need_gold;
    private String need_chip;
    private String phone_chip;
    /**
     * surplus_num and is_exchange are ints and read 0 when unset.
     */
    private int surplus_num;
    private int is_exchange;
    /**
     * Both lists are null rather than empty until set or filled, so a page whose reply lacks the
     * key returns null from the getter.
     */
    private List<SquareLotteryHintBean> reward_msg;
    /**
     * The prize_list sample shows index values 1 and 3 in adjacent entries, so an entry's index
     * need not equal its position in the list.
     */
    private List<SquareSurPanPrize> prize_list;

    public String getChip_name() {
        return chip_name;
    }

    public String getFree_num() {
        return free_num;
    }

    public String getGold() {
        return gold;
    }

    public int getIs_exchange() {
        return is_exchange;
    }

    public String getMax_num() {
        return max_num;
    }

    public String getNeed_chip() {
        return need_chip;
    }

    public String getNeed_gold() {
        return need_gold;
    }

    public String getPhone_chip() {
        return phone_chip;
    }

    public List<SquareSurPanPrize> getPrize_list() {
        return prize_list;
    }

    public List<SquareLotteryHintBean> getReward_msg() {
        return reward_msg;
    }

    public int getSurplus_num() {
        return surplus_num;
    }

    public String getTitle() {
        return title;
    }

    public String getUse_num() {
        return use_num;
    }

    public void setChip_name(String chip_name) {
        this.chip_name = chip_name;
    }

    public void setFree_num(String free_num) {
        this.free_num = free_num;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setIs_exchange(int is_exchange) {
        this.is_exchange = is_exchange;
    }

    public void setMax_num(String max_num) {
        this.max_num = max_num;
    }

    public void setNeed_chip(String need_chip) {
        this.need_chip = need_chip;
    }

    public void setNeed_gold(String need_gold) {
        this.need_gold = need_gold;
    }

    public void setPhone_chip(String phone_chip) {
        this.phone_chip = phone_chip;
    }

    public void setPrize_list(List<SquareSurPanPrize> prize_list) {
        this.prize_list = prize_list;
    }

    public void setReward_msg(List<SquareLotteryHintBean> reward_msg) {
        this.reward_msg = reward_msg;
    }

    public void setSurplus_num(int surplus_num) {
        this.surplus_num = surplus_num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUse_num(String use_num) {
        this.use_num = use_num;
    }
}
