/*
 * Describes one game entry that Gson can fill from JSON, where the keys logo and onlinePlayerNum
 * land in cover and onlines, and that can be passed through an Android Parcel. writeToParcel and
 * the Parcel constructor handle the same six strings in the same order: id, vendor, name, url,
 * cover, onlines. CREATOR rebuilds each instance through that constructor, so the two sides must
 * change together.
 */
package com.garrilix.yundong.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class XGameData implements Parcelable {
    private String id;
    private String vendor;

    /**
     * Gson fills cover from the JSON key logo rather than from the field name.
     */
    @SerializedName("logo")
    private String cover;
    private String name;
    private String url;
    @SerializedName("onlinePlayerNum")
    private String onlines;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side would
     * place values in the wrong fields without any error.
     */
    public XGameData(Parcel in) {
        this.id = in.readString();
        this.vendor = in.readString();
        this.name = in.readString();
        this.url = in.readString();
        // cover is read after url even though it is declared earlier, matching the write order.
        this.cover = in.readString();
        this.onlines = in.readString();
    }

    public static final Creator<XGameData> CREATOR = new Creator<XGameData>() {
        @Override
        public XGameData createFromParcel(Parcel in) {
            return new XGameData(in);
        }

        @Override
        public XGameData[] newArray(int size) {
            return new XGameData[size];
        }
    };

    public String getCover() {
        return cover;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOnlines() {
        return onlines;
    }

    public String getUrl() {
        return url;
    }

    public String getVendor() {
        return vendor;
    }



    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlines(String onlines) {
        this.onlines = onlines;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }



    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.vendor);
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.cover);
        dest.writeString(this.onlines);
    }
}
