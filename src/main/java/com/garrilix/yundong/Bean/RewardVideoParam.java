/*
 * Collects parameters for one rewarded-video request, set one at a time through setters because no
 * constructor takes them. Unset values keep their defaults: null for taskId and did, 0 for
 * showType, gold, position and type, and false for forceShow.
 */
package com.garrilix.yundong.Bean;

//激励视频请求参数
public class RewardVideoParam {
    private String taskId;
    private String did;
    private int showType;
    private int gold; //视频观看奖励
    /**
     * Stays false unless setForceShow(true) is called, so a request built without it does not
     * force display.
     */
    private boolean forceShow; //强制展示广告
    private int position;

    private int type;


    public String getDid() {
        return did;
    }

    public int getGold() {
        return gold;
    }

    public int getPosition() {
        return position;
    }

    public int getShowType() {
        return showType;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getType() {
        return type;
    }

    public boolean isForceShow() {
        return forceShow;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
