/*
 * The prize a lucky draw gave: id, name, picture and count. Passed to its dialog as a Parcelable.
 */
package com.eltalin.base.network.entity.main;

import android.os.Parcel;
import android.os.Parcelable;

public class LuckyDrawResult extends LuckDrawItem implements Parcelable {
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public LuckyDrawResult() {
    }

    protected LuckyDrawResult(Parcel in) {
        setId(in.readInt());
        setName(in.readString());
        setUrl(in.readString());
        num = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        dest.writeString(getName());
        dest.writeString(getUrl());
        dest.writeInt(num);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LuckyDrawResult> CREATOR = new Creator<LuckyDrawResult>() {
        @Override
        public LuckyDrawResult createFromParcel(Parcel in) {
            return new LuckyDrawResult(in);
        }

        @Override
        public LuckyDrawResult[] newArray(int size) {
            return new LuckyDrawResult[size];
        }
    };
}
