/*
 * Pairs a refresh flag with an int position code; both are set in the constructor and can be
 * changed through setters.
 */
package com.garrilix.yundong.Bean;

/**
 * 重新获取数据
 */
public class RefreshHomeEvent {


    /**
     * Position codes 3000 to 3004 for the position field. The numbers 3000 and 3001 also appear in
     * ShowAdDialogEvent, so a bare int does not show which set it came from.
     */
    public static int POSITION_HOME_MAIN = 3000;
    public static int POSITION_HOME_FOUND = 3001;
    public static int POSITION_HOME_GAME = 3002;
    public static int POSITION_HOME_ME = 3003;
    public static int POSITION_HOME_OTHER = 3004;

    private int position;
    private boolean refresh;

    public RefreshHomeEvent(boolean refresh, int position) {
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
