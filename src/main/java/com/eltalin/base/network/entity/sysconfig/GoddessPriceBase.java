/*
 * Carries a rights link, an error message and a list of GoddessPriceEntry items, and lets Android
 * pass them between components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order. CREATOR is what the platform calls to rebuild an object from a Parcel.
 */
package com.eltalin.base.network.entity.sysconfig;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoddessPriceBase implements Parcelable{
    private String goddessRightsUrl;
    private String errorMessage;
    private List<GoddessPriceEntry> list;

    public GoddessPriceBase() {}

    /**
     * Reads in the exact order that writeToParcel writes. A null list written by writeTypedList
     * comes back as null rather than as an empty list.
     */
    protected GoddessPriceBase(Parcel in) {
        goddessRightsUrl = in.readString();
        errorMessage = in.readString();
        list = in.createTypedArrayList(GoddessPriceEntry.CREATOR);
    }

    public static final Creator<GoddessPriceBase> CREATOR = new Creator<GoddessPriceBase>() {
        @Override
        public GoddessPriceBase createFromParcel(Parcel in) {
            return new GoddessPriceBase(in);
        }

        @Override
        public GoddessPriceBase[] newArray(int size) {
            return new GoddessPriceBase[size];
        }
    };

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getGoddessRightsUrl() {
        return goddessRightsUrl;
    }

    public List<GoddessPriceEntry> getList() {
        return list;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setGoddessRightsUrl(String goddessRightsUrl) {
        this.goddessRightsUrl = goddessRightsUrl;
    }

    public void setList(List<GoddessPriceEntry> list) {
        this.list = list;
    }

    /**
     * Returns 0 because only strings and typed objects are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goddessRightsUrl);
        dest.writeString(errorMessage);
        dest.writeTypedList(list);
    }
}
