/*
 * Holds a roleName and an sfjg string for one GoddessPriceBase list item and flattens them into a
 * Parcel, so the list can travel inside its parent.
 */
package com.eltalin.base.network.entity.sysconfig;

import android.os.Parcel;
import android.os.Parcelable;

public class GoddessPriceEntry implements Parcelable{
    private String roleName;
    private String sfjg;

    public GoddessPriceEntry() {}

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getSfjg() {
        return sfjg;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSfjg(String sfjg) {
        this.sfjg = sfjg;
    }

    /**
     * Writes roleName before sfjg. The Parcel constructor reads in that same order, and swapping
     * either side would mix the two values up.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roleName);
        dest.writeString(sfjg);
    }

    protected GoddessPriceEntry(Parcel in) {
        roleName = in.readString();
        sfjg = in.readString();
    }

    /**
     * GoddessPriceBase passes this to createTypedArrayList to rebuild each item of its list.
     */
    public static final Creator<GoddessPriceEntry> CREATOR = new Creator<GoddessPriceEntry>() {
        @Override
        public GoddessPriceEntry createFromParcel(Parcel in) {
            return new GoddessPriceEntry(in);
        }

        @Override
        public GoddessPriceEntry[] newArray(int size) {
            return new GoddessPriceEntry[size];
        }
    };

}
