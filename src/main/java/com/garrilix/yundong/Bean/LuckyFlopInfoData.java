/*
 * Carries six strings and seven ints and lets Android pass them between components as a Parcel.
 * writeToParcel writes all thirteen fields, and CREATOR hands the Parcel to the Parcel
 * constructor, which reads them back. The two methods are linked only by the order and type of
 * their reads and writes, so adding, removing or retyping a field means changing both in the same
 * position.
 */
package com.garrilix.yundong.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LuckyFlopInfoData implements Parcelable {
    /**
     * Kept because declaring the Parcel constructor removes the implicit no-argument one.
     */
    public LuckyFlopInfoData() {
    }

    private String type ;
    private String link ;
    private String dname ;
    /**
     * gold is an int while ad_gold below is a String, so ad_gold must be parsed before any
     * arithmetic with gold.
     */
    private int gold ;
    private String taskid ;
    private int wtimes ;

    private String did ;
    private String ad_gold ;
    /**
     * art through apt are plain ints with no range checks; each is 0 when never set.
     */
    private int art ;
    private int grt ;
    private int gvt ;
    private int avt ;
    private int apt ;

    public String getLink() {
        return link;
    }

    public String getTaskid() {
        return taskid;
    }

    public int getWtimes() {
        return wtimes;
    }

    public String getType() {
        return type;
    }

    public int getGold() {
        return gold;
    }

    public String getDname() {
        return dname;
    }

    public String getDid() {
        return did;
    }


    public int getArt() {
        return art;
    }

    public int getGrt() {
        return grt;
    }

    public int getGvt() {
        return gvt;
    }

    public int getAvt() {
        return avt;
    }

    public int getApt() {
        return apt;
    }


    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWtimes(int wtimes) {
        this.wtimes = wtimes;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setDid(String did) {
        this.did = did;
    }


    public void setArt(int art) {
        this.art = art;
    }

    public void setGrt(int grt) {
        this.grt = grt;
    }

    public void setGvt(int gvt) {
        this.gvt = gvt;
    }

    public void setAvt(int avt) {
        this.avt = avt;
    }

    public void setApt(int apt) {
        this.apt = apt;
    }

    public String getAd_gold() {
        return ad_gold;
    }

    public void setAd_gold(String ad_gold) {
        this.ad_gold = ad_gold;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence is type, link, dname, gold, taskid, wtimes, did, ad_gold, art, grt, gvt, avt,
        // apt.
        dest.writeString(this.type);
        dest.writeString(this.link);
        dest.writeString(this.dname);
        dest.writeInt(this.gold);
        dest.writeString(this.taskid);
        dest.writeInt(this.wtimes);
        dest.writeString(this.did);
        dest.writeString(this.ad_gold);
        dest.writeInt(this.art);
        dest.writeInt(this.grt);
        dest.writeInt(this.gvt);
        dest.writeInt(this.avt);
        dest.writeInt(this.apt);
    }

    /**
     * Must stay public, static and named CREATOR for Android to find it; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<LuckyFlopInfoData> CREATOR = new Creator<LuckyFlopInfoData>() {

        @Override
        public LuckyFlopInfoData createFromParcel(Parcel source) {
            return new LuckyFlopInfoData(source);
        }

        @Override
        public LuckyFlopInfoData[] newArray(int size) {
            return new LuckyFlopInfoData[size];
        }
    };

    public LuckyFlopInfoData(Parcel source) {
        // Reads in the same order as writeToParcel; swapping gold and taskid here, for example,
        // would make readInt consume bytes written for a string and shift every later field.
        type = source.readString();
        link = source.readString();
        dname = source.readString();
        gold = source.readInt();
        taskid = source.readString();
        wtimes = source.readInt();
        did = source.readString();
        ad_gold = source.readString();
        art = source.readInt();
        grt = source.readInt();
        gvt = source.readInt();
        avt = source.readInt();
        apt = source.readInt();
    }

}
