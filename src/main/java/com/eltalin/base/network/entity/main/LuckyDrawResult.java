/*
 * The prize a lucky draw gave: id, name, picture and count. Passed to its dialog as a Parcelable.
 */
package com.eltalin.base.network.entity.main;

import android.os.Parcel;
import android.os.Parcelable;

public class LuckyDrawResult implements Parcelable {
    private int id;
    private String name;
    private String url;
    private int num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public LuckyDrawResult() {
    }

    protected LuckyDrawResult(Parcel in) {
        id = in.readInt();
        name = in.readString();
        url = in.readString();
        num = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(url);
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
