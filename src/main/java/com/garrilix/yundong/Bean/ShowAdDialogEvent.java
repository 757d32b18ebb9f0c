/*
 * Carries a show flag and an int type for a dialog, with an optional task id and gold string added
 * through setters.
 */
package com.garrilix.yundong.Bean;

public class ShowAdDialogEvent {

    private String taskId;
    private String gold;
    private boolean show;
    private int type;
    /**
     * Type codes 3000 and 3001 for the type field. The same numbers serve as RefreshHomeEvent
     * positions, so only the event class tells them apart.
     */
    public static int TT_DIALOG = 3000;
    public static int JL_DIALOG = 3001;

    /**
     * Sets only show and type; taskId and gold stay null until their setters run.
     */
    public ShowAdDialogEvent(boolean show, int type) {
        this.show = show;
        this.type = type;
    }

    public String getGold() {
        return gold;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
