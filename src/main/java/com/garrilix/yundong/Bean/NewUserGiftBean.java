/*
 * Holds four gift strings and one double, and can be flattened into an Android Parcel by
 * writeToParcel and rebuilt by CREATOR through the Parcel constructor. The two sides agree only
 * because they write and read fields in the same order.
 */
package com.garrilix.yundong.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NewUserGiftBean implements Parcelable {
    private String first_gift_gold;
    private String first_gift_money;
    private String second_gift_gold;
    private String second_gift_did;
    /**
     * The only non-string field, so it is written with writeDouble, read with readDouble, and is
     * 0.0 when unset.
     */
    private double third_gift_money;

    /**
     * Kept so the bean can be built empty; declaring the Parcel constructor removes the implicit
     * one.
     */
    public NewUserGiftBean() {}

    public String getFirst_gift_gold() {
        return first_gift_gold;
    }

    public String getFirst_gift_money() {
        return first_gift_money;
    }

    public String getSecond_gift_did() {
        return second_gift_did;
    }

    public String getSecond_gift_gold() {
        return second_gift_gold;
    }

    public double getThird_gift_money() {
        return third_gift_money;
    }

    public void setFirst_gift_gold(String first_gift_gold) {
        this.first_gift_gold = first_gift_gold;
    }

    public void setFirst_gift_money(String first_gift_money) {
        this.first_gift_money = first_gift_money;
    }

    public void setSecond_gift_did(String second_gift_did) {
        this.second_gift_did = second_gift_did;
    }

    public void setSecond_gift_gold(String second_gift_gold) {
        this.second_gift_gold = second_gift_gold;
    }

    public void setThird_gift_money(double third_gift_money) {
        this.third_gift_money = third_gift_money;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is first_gift_gold, first_gift_money, second_gift_gold, second_gift_did,
        // third_gift_money; second_gift_gold comes before second_gift_did, the reverse of their
        // declarations, and the reader follows this order.
        dest.writeString(this.first_gift_gold);
        dest.writeString(this.first_gift_money);
        dest.writeString(this.second_gift_gold);
        dest.writeString(this.second_gift_did);
        dest.writeDouble(this.third_gift_money);
    }

    /**
     * Must stay public, static and named CREATOR for Android to unparcel the class.
     */
    public static final Creator<NewUserGiftBean> CREATOR = new Creator<NewUserGiftBean>() {

        @Override
        public NewUserGiftBean createFromParcel(Parcel source) {
            return new NewUserGiftBean(source);
        }

        @Override
        public NewUserGiftBean[] newArray(int size) {
            return new NewUserGiftBean[size];
        }
    };


    public NewUserGiftBean(Parcel source) {
        // Mirrors writeToParcel; a null string written there comes back as null here.
        first_gift_gold = source.readString();
        first_gift_money = source.readString();
        second_gift_gold = source.readString();
        second_gift_did = source.readString();
        third_gift_money = source.readDouble();
    }
}
