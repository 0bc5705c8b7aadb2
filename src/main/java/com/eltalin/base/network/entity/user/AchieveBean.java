/*
 * A medal the user achieved: name, description, icon and its page. Passed to its dialog as a Parcelable.
 */
package com.eltalin.base.network.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

public class AchieveBean implements Parcelable {
    private String name;
    private String desc;
    private String icon;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AchieveBean() {
    }

    protected AchieveBean(Parcel in) {
        name = in.readString();
        desc = in.readString();
        icon = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(icon);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AchieveBean> CREATOR = new Creator<AchieveBean>() {
        @Override
        public AchieveBean createFromParcel(Parcel in) {
            return new AchieveBean(in);
        }

        @Override
        public AchieveBean[] newArray(int size) {
            return new AchieveBean[size];
        }
    };
}
