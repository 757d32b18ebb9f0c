/*
 * Carries a refresh flag and a position code; four predefined codes, 2000 through 2003, are
 * offered as static ints.
 */
package com.garrilix.yundong.Bean;

/*
界面刷新 信息类
 */


public class HomePageRefreshEvent {
    private int position;
    private boolean refresh;

    public static int POSITION_HOME_MAIN = 2000;
    public static int POSITION_HOME_GAME = 2001;
    public static int POSITION_HOME_LOTTERY = 2002;
    public static int POSITION_HOME_ME = 2003;


    /**
     * This is the only constructor, so every event needs both values. Note that it takes refresh
     * first and position second, the reverse of the field order.
     */
    public HomePageRefreshEvent(boolean refresh, int position) {
        this.refresh = refresh;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
