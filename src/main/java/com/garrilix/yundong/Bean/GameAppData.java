/*
 * Holds one app listing (name, logo, package, apk, md5, size, counts and photos) and makes it
 * Parcelable so it can pass between Android components. writeToParcel writes the fourteen fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * exactly that order. GameCenterData uses this CREATOR to rebuild its app list. The no-argument
 * constructor leaves every field at its default for filling through the setters.
 */
package com.garrilix.yundong.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GameAppData implements Parcelable {
    private int id;
    private String appName;
    private int cate;
    private int stars;
    private String logo;
    private int downloads;
    private String content;
    private String apk;
    private String packageName;
    private String md5;
    private String fileSize;
    private String introduce;
    private int coinNum;
    private List<String> photos;

    /**
     * Reads must mirror writeToParcel step for step: introduce, then coinNum, id, appName and so
     * on. A Parcel carries no field tags, so swapping two int reads such as id and coinNum
     * silently exchanges their values, and mixing a string slot with an int slot misaligns every
     * later field.
     */
    public GameAppData(Parcel in) {
        introduce = in.readString();
        coinNum = in.readInt();
        id = in.readInt();
        appName = in.readString();
        stars = in.readInt();
        cate = in.readInt();
        logo = in.readString();
        apk = in.readString();
        packageName = in.readString();
        md5 = in.readString();
        downloads = in.readInt();
        content = in.readString();
        fileSize = in.readString();
        // Pairs with writeStringList; a null photos list is written as a -1 count and comes back
        // as null, not as an empty list.
        photos = in.createStringArrayList();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances; newArray only
     * allocates an array of the given size, with null entries.
     */
    public static final Creator<GameAppData> CREATOR = new Creator<GameAppData>() {
        @Override
        public GameAppData createFromParcel(Parcel in) {
            return new GameAppData(in);
        }

        @Override
        public GameAppData[] newArray(int size) {
            return new GameAppData[size];
        }
    };

    public GameAppData() {

    }

    public String getApk() {
        return apk;
    }

    public String getAppName() {
        return appName;
    }

    public int getCate() {
        return cate;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getContent() {
        return content;
    }

    public int getDownloads() {
        return downloads;
    }

    public String getFileSize() {
        return fileSize;
    }

    public int getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getLogo() {
        return logo;
    }

    public String getMd5() {
        return md5;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public int getStars() {
        return stars;
    }

    public void setApk(String apk) {
        this.apk = apk;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    /**
     * Returning 0 declares that no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the wire format; a new field must be written and read at the same
     * position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(introduce);
        dest.writeInt(coinNum);
        dest.writeInt(id);
        dest.writeString(appName);
        dest.writeInt(stars);
        dest.writeInt(cate);
        dest.writeString(logo);
        dest.writeString(apk);
        dest.writeString(packageName);
        dest.writeString(md5);
        dest.writeInt(downloads);
        dest.writeString(content);
        dest.writeString(fileSize);
        dest.writeStringList(photos);
    }
}
