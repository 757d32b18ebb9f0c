/*
 * Result of one wheel spin: stop positions and animation times, prize gold, icon link and type,
 * box details and ad-related strings, passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with the
 * same types, because Parcel data carries no field names. CREATOR lets the platform rebuild
 * instances through that constructor, so adding a field means adding it at the same point in both
 * methods.
 */
package com.garrilix.yundong.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleLotteryResultData implements Parcelable {
    private String id;
    //随机后的转盘位置
    private int grt;
    //原始转盘动画的旋转时间
    private int art;
    //奖励的金币
    private int gold;
    //奖品图标
    private String link;
    //奖励类型
    private String type;
    private String did;
    //背景里是否装着宝箱
    private boolean isBox;
    //宝箱位置，负值表示不是宝箱
    private int boxPosition;
    //广点通广告返回的金币数量
    private String ad_gold;

    //满转圈数之后的新停止位置
    private int gvt;
    //newgrt满转圈数之后的新时间
    private int avt;
    //公式:转盘的全部时间（行走+旋转）:avt+apt
    private int apt;
    private String taskid;
    //返回需要抽奖的次数
    private String wtimes;

    /**
     * Leaves all fields at defaults: null strings, 0 ints and false isBox, so boxPosition reads 0
     * rather than a negative value.
     */
    public CircleLotteryResultData() {

    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getWtimes() {
        return wtimes;
    }

    /**
     * Stores its wheel_times argument in wtimes; ad_gold likewise sits behind getAdgold and
     * setAdgold.
     */
    public void setWtimes(String wheel_times) {
        this.wtimes = wheel_times;
    }

    public String getAdgold() {
        return ad_gold;
    }

    public void setAdgold(String ad_gold) {
        this.ad_gold = ad_gold;
    }

    public int getBoxPosition() {
        return boxPosition;
    }

    public void setBoxPosition(int boxPosition) {
        this.boxPosition = boxPosition;
    }

    public boolean isBox() {
        return isBox;
    }

    /**
     * Changes only isBox; boxPosition is set separately through setBoxPosition.
     */
    public void setBox(boolean box) {
        isBox = box;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGrt() {
        return grt;
    }

    public void setGrt(int grt) {
        this.grt = grt;
    }

    public int getArt() {
        return art;
    }

    public void setArt(int art) {
        this.art = art;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getGvt() {
        return gvt;
    }

    public void setGvt(int gvt) {
        this.gvt = gvt;
    }

    public int getAvt() {
        return avt;
    }

    public void setAvt(int avt) {
        this.avt = avt;
    }

    public int getApt() {
        return apt;
    }

    public void setApt(int apt) {
        this.apt = apt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeInt(grt);
        parcel.writeInt(art);
        parcel.writeInt(gold);
        parcel.writeString(link);
        parcel.writeString(type);
        parcel.writeString(did);
        // The boolean goes out as one byte, 1 for true and 0 for false, and is read back as true
        // for any nonzero byte.
        parcel.writeByte(isBox ? (byte) 1 : (byte) 0);
        parcel.writeInt(boxPosition);
        // writeString and readString carry a null string through as null, so unset string fields
        // survive the round trip.
        parcel.writeString(ad_gold);
        parcel.writeString(wtimes);
        parcel.writeString(taskid);
        parcel.writeInt(gvt);
        parcel.writeInt(avt);
        parcel.writeInt(apt);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; reading an int where a string was written
     * would shift every later field.
     */
    public CircleLotteryResultData(Parcel parcel) {
        id = parcel.readString();
        grt = parcel.readInt();
        art = parcel.readInt();
        gold = parcel.readInt();
        link = parcel.readString();
        type = parcel.readString();
        did = parcel.readString();
        isBox = parcel.readByte() != 0;
        boxPosition = parcel.readInt();
        ad_gold = parcel.readString();
        wtimes = parcel.readString();
        taskid = parcel.readString();
        gvt = parcel.readInt();
        avt = parcel.readInt();
        apt = parcel.readInt();
    }

    /**
     * Used by the platform to rebuild instances; newArray returns an array of the given size
     * filled with nulls.
     */
    public static final Creator<CircleLotteryResultData> CREATOR = new Creator<CircleLotteryResultData>() {
        @Override
        public CircleLotteryResultData createFromParcel(Parcel parcel) {
            return new CircleLotteryResultData(parcel);
        }

        @Override
        public CircleLotteryResultData[] newArray(int i) {
            return new CircleLotteryResultData[i];
        }
    };
}
