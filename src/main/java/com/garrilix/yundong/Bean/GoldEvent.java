/*
 * Carries one request as a show flag, a type string, a position code and a task id, plus action,
 * package-name and SDK-type strings that start empty. The public static POSITION_ constants supply
 * the position codes, which creators pass in and readers get back through getPosition. Only
 * setAction has a side effect: a log line through Logger.
 */
package com.garrilix.yundong.Bean;

import com.garrilix.yundong.Utils.Logger;

public class GoldEvent {

    //封面
    public static int POSITION_HOME = 1000;
    //抽奖
    public static int POSITION_LOTTERY = 1001;
    //金币任务
    public static int POSITION_HOME_TASK = 1002;
    //金币任务左1
    public static int POSITION_HOME_HEADER_TASK_LEFT_TOP = 1003;
    //金币任务左2
    public static int POSITION_HOME_HEADER_TASK_LEFT_BOTTOM = 1004;
    //金币任务右1
    public static int POSITION_HOME_HEADER_TASK_RIGHT_TOP = 1005;
    //金币任务右2
    public static int POSITION_HOME_HEADER_TASK_RIGHT_BOTTOM = 1006;
    //奖券翻牌
    public static int POSITION_LUCKY_FLOP = 1008;
    //大转盘
    public static int POSITION_HOME_TAB_LOTTERY = 1009;
    //成语
    public static int POSITION_GUESS_IDIOM = 1010;
    //猜大小
    public static int POSITION_GUESS_SIZE = 1011;
    public static int POSITION_WALK_GAME = 1012;
    public static int POSITION_SQUARE_LOTTERY = 1013;
    public static int POSITION_HOME_FLOW = 1019;
    //福袋浮窗
    public static int POSITION_LUCKY_RED = 1020;
    //省电顶部弹框
    public static int POSITION_HOME_POWER_UP = 1021;
    //省电金币任务弹框
    public static int POSITION_HOME_POWER_UP_TASK = 1022;
    //WIFI闪断
    public static int POSITION_WIFI_DETECT = 1023;
    //网速测试
    public static int POSITION_WIFI_SIGNAL = 1024;
    //网络提速
    public static int POSITION_NET_CS = 1025;
    /**
     * Codes 1014 to 1018 are declared after 1025, so declaration order is not numeric order; check
     * the whole list for duplicates before adding a code.
     */
    public static int POSITION_CHARGE_BOX = 1014;
    public static int POSITION_HOME_FOUND = 1017;
    //我的页
    public static int POSITION_HOME_ME = 1018;
    //签到
    public static int POSITION_SIGN_IN = 1015;
    public static int POSITION_WITH_DRAW = 1016;

    private boolean show;
    private String type;
    private int position;
    /**
     * action, pkgName and sdkType start as an empty string, so their getters return "" rather than
     * null unless a setter is given null; the taskId default is overwritten by both constructors.
     */
    private String action = "";
    private String taskId = "";
    private String pkgName = "";
    private String sdkType = "";

    /**
     * Leaves action at its empty default; the five-argument constructor or setAction supplies one.
     */
    public GoldEvent(boolean show, String type, int position, String taskId) {
        this.show = show;
        this.type = type;
        this.taskId = taskId;
        this.position = position;
    }

    /**
     * Assigns action directly, so unlike setAction it writes no log line.
     */
    public GoldEvent(boolean show, String type, int position, String taskId, String action) {
        this.show = show;
        this.position = position;
        this.action = action;
        this.taskId = taskId;
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getPosition() {
        return position;
    }

    public String getSdkType() {
        return sdkType;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getType() {
        return type;
    }


    public boolean isShow() {
        return show;
    }

    public void setAction(String action) {
        // Logs each incoming value, null included, before storing it.
        Logger.info("action", "DownDialogEvent action = " + action);
        this.action = action;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
