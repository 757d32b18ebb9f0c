/*
 * Groups three lists, filled by Gson from the JSON keys banners, apps and cates, into one
 * Parcelable so the whole set can pass between Android components. writeToParcel writes each list
 * with writeTypedList, and the Parcel constructor rebuilds them in the same order with
 * createTypedArrayList. Each element is written by its own writeToParcel and rebuilt by its own
 * CREATOR. The nested AppBannerBean and AppCatesBean follow the same read-in-write-order rule,
 * while the app list reuses GameAppData.
 */
package com.garrilix.yundong.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameCenterData implements Parcelable {

    /**
     * The JSON key, the field name and the accessor name (getAppBanner) all differ, so renaming
     * the field must keep the annotation value banners or Gson leaves the list null.
     */
    @SerializedName("banners")
    private List<AppBannerBean> appBanners;
    @SerializedName("apps")
    private List<GameAppData> appLists;
    @SerializedName("cates")
    private List<AppCatesBean> appCates;

    public GameCenterData() {

    }

    /**
     * Reads banners, apps and cates in the order writeToParcel writes them; each call must pass
     * the CREATOR of the type written at that position, or the bytes are decoded as the wrong
     * class.
     */
    public GameCenterData(Parcel in) {
        appBanners = in.createTypedArrayList(AppBannerBean.CREATOR);
        appLists = in.createTypedArrayList(GameAppData.CREATOR);
        appCates = in.createTypedArrayList(AppCatesBean.CREATOR);
    }

    public static final Creator<GameCenterData> CREATOR = new Creator<GameCenterData>() {
        @Override
        public GameCenterData createFromParcel(Parcel in) {
            return new GameCenterData(in);
        }

        @Override
        public GameCenterData[] newArray(int size) {
            return new GameCenterData[size];
        }
    };

    public List<AppBannerBean> getAppBanner() {
        return appBanners;
    }

    public List<AppCatesBean> getAppCates() {
        return appCates;
    }

    public List<GameAppData> getAppLists() {
        return appLists;
    }

    public void setAppBanner(List<AppBannerBean> appBanners) {
        this.appBanners = appBanners;
    }

    public void setAppCates(List<AppCatesBean> appCates) {
        this.appCates = appCates;
    }

    public void setAppLists(List<GameAppData> appLists) {
        this.appLists = appLists;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a -1 count and read back as null, while an empty list comes
        // back empty, so an absent JSON key and an empty JSON array stay distinct after parceling.
        dest.writeTypedList(appBanners);
        dest.writeTypedList(appLists);
        dest.writeTypedList(appCates);
    }

    /**
     * Banner entry with an int id and a url string; createTypedArrayList uses its CREATOR to
     * rebuild the banners list.
     */
    public static class AppBannerBean implements Parcelable {
        private int id;
        private String url;

        public AppBannerBean() {

        }

        /**
         * Reads id and then url, the order writeToParcel uses.
         */
        public AppBannerBean(Parcel in) {
            id = in.readInt();
            url = in.readString();
        }

        public static final Creator<AppBannerBean> CREATOR = new Creator<AppBannerBean>() {
            @Override
            public AppBannerBean createFromParcel(Parcel in) {
                return new AppBannerBean(in);
            }

            @Override
            public AppBannerBean[] newArray(int size) {
                return new AppBannerBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(url);
        }
    }

    /**
     * Category entry with two ints and two strings; its CREATOR rebuilds the cates list.
     */
    public static class AppCatesBean implements Parcelable {
        private int id;
        private int type;
        private String name;
        private String logo;

        public AppCatesBean() {

        }

        /**
         * Reads id, type, name and logo in the order writeToParcel writes them; the two ints come
         * first, so inserting a string between them would shift every later value.
         */
        public AppCatesBean(Parcel in) {
            id = in.readInt();
            type = in.readInt();
            name = in.readString();
            logo = in.readString();
        }

        public static final Creator<AppCatesBean> CREATOR = new Creator<AppCatesBean>() {
            @Override
            public AppCatesBean createFromParcel(Parcel in) {
                return new AppCatesBean(in);
            }

            @Override
            public AppCatesBean[] newArray(int size) {
                return new AppCatesBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(type);
            dest.writeString(name);
            dest.writeString(logo);
        }
    }
}
