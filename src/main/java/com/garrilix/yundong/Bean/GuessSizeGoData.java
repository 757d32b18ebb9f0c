/*
 * Holds fourteen values, with the same names and types as the matching GIAnswerBean fields, and
 * makes them Parcelable so they can pass between Android components. writeToParcel and the Parcel
 * constructor walk the fields in one fixed order that differs from declaration order, and CREATOR
 * rebuilds instances from that stream. The empty constructor leaves ints at 0 and strings null for
 * filling through setters.
 */
package com.garrilix.yundong.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GuessSizeGoData implements Parcelable {

    private int wtimes;
    private String ad_gold;
    private int art;
    private int gold;
    private String taskid;
    private String type;
    private int grt;
    private String dname;
    private String did;
    private int gvt;
    private int avt;
    private int apt;
    private int ert;
    private String link;

    /**
     * The order is type, link, dname, gold, taskid, wtimes, did, ad_gold, then the six ints art,
     * grt, gvt, avt, apt and ert, exactly as writeToParcel writes them. Because those last six are
     * all ints, swapping two of them still reads without error but exchanges their values, so a
     * mismatch shows up only as wrong numbers.
     */
    public GuessSizeGoData(Parcel in) {
        type = in.readString();
        link = in.readString();
        dname = in.readString();
        gold = in.readInt();
        taskid = in.readString();
        wtimes = in.readInt();
        did = in.readString();
        ad_gold = in.readString();
        art = in.readInt();
        grt = in.readInt();
        gvt = in.readInt();
        avt = in.readInt();
        apt = in.readInt();
        ert = in.readInt();
    }

    public static final Creator<GuessSizeGoData> CREATOR = new Creator<GuessSizeGoData>() {
        @Override
        public GuessSizeGoData createFromParcel(Parcel in) {
            return new GuessSizeGoData(in);
        }

        @Override
        public GuessSizeGoData[] newArray(int size) {
            return new GuessSizeGoData[size];
        }
    };

    public GuessSizeGoData() {

    }

    public String getAd_gold() {
        return ad_gold;
    }

    public int getApt() {
        return apt;
    }

    public int getArt() {
        return art;
    }

    public int getAvt() {
        return avt;
    }

    public String getDid() {
        return did;
    }

    public String getDname() {
        return dname;
    }

    public int getErt() {
        return ert;
    }

    public int getGold() {
        return gold;
    }

    public int getGrt() {
        return grt;
    }

    public int getGvt() {
        return gvt;
    }

    public String getLink() {
        return link;
    }

    public String getTaskid() {
        return taskid;
    }

    public String getType() {
        return type;
    }

    public int getWtimes() {
        return wtimes;
    }

    public void setAd_gold(String ad_gold) {
        this.ad_gold = ad_gold;
    }

    public void setApt(int apt) {
        this.apt = apt;
    }

    public void setArt(int art) {
        this.art = art;
    }

    public void setAvt(int avt) {
        this.avt = avt;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setErt(int ert) {
        this.ert = ert;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setGrt(int grt) {
        this.grt = grt;
    }

    public void setGvt(int gvt) {
        this.gvt = gvt;
    }

    public void setLink(String link) {
        this.link = link;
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

    /**
     * Returning 0 declares that no file descriptors are in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be written here and read in the Parcel constructor at the same position;
     * appending it after ert on both sides leaves the existing sequence intact.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(link);
        dest.writeString(dname);
        dest.writeInt(gold);
        dest.writeString(taskid);
        dest.writeInt(wtimes);
        dest.writeString(did);
        // ad_gold goes out as a string, matching its declared type, while gold went out earlier as
        // an int.
        dest.writeString(ad_gold);
        dest.writeInt(art);
        dest.writeInt(grt);
        dest.writeInt(gvt);
        dest.writeInt(avt);
        dest.writeInt(apt);
        dest.writeInt(ert);
    }
}
