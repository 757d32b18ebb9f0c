/*
 * Carries a code, a name, an int id and a double showRate, and can be flattened into an Android
 * Parcel by writeToParcel and rebuilt by CREATOR through the Parcel constructor.
 */
package com.garrilix.yundong.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JLControlBean implements Parcelable {

    private double showRate;
    private String code;
    private String name;
    private int id;

    /**
     * Needed alongside the Parcel constructor so the bean can also be built empty and filled by
     * setters.
     */
    public JLControlBean() {
    }

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }


    public double getShowRate() {
        return showRate;
    }



    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setShowRate(double showRate) {
        this.showRate = showRate;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Written in the order showRate, code, name, id; the Parcel constructor must read the same
        // types in the same order, or each later read picks up the wrong bytes.
        parcel.writeDouble(this.showRate);
        parcel.writeString(this.code);
        parcel.writeString(this.name);
        parcel.writeInt(this.id);
    }

    /**
     * Android finds this field by name to unparcel the class, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<JLControlBean> CREATOR = new Creator<JLControlBean>() {

        @Override
        public JLControlBean createFromParcel(Parcel source) {
            return new JLControlBean(source);
        }

        @Override
        public JLControlBean[] newArray(int size) {
            return new JLControlBean[size];
        }
    };

    public JLControlBean(Parcel in) {
        this.showRate = in.readDouble();
        this.code = in.readString();
        this.name = in.readString();
        this.id = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }
}
