/*
 * Carries sign-in state: the count of consecutive sign-in days, whether today's reward was drawn,
 * a list of LuckDrawItem prizes, a notify flag, remarks and a title. It implements Parcelable so
 * it can be passed through Android Intents or Bundles. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, and CREATOR is the entry point Android uses to rebuild
 * an instance.
 */
package com.eltalin.base.network.entity.main;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class UserSignInfoEntity2024 implements Parcelable {
    private int continuous;//连续签到天数
    private boolean draw;//当日是否签到领奖
    private List<LuckDrawItem> list;//奖品列表
    private boolean notify;//昨日签到未领取是否通知
    private String remarks;//备注
    private String title;


    public UserSignInfoEntity2024() {
    }

    public int getContinuous() {
        return continuous;
    }

    public boolean isDraw() {
        return draw;
    }

    public List<LuckDrawItem> getList() {
        return list;
    }

    public boolean isNotify() {
        return notify;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTitle() {
        return title;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
    }

    public void setList(List<LuckDrawItem> list) {
        this.list = list;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContinuous(int continuous) {
        this.continuous = continuous;
    }


    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order is continuous, draw, list, notify, remarks, title. The Parcel constructor
        // reads them back in exactly this order, so adding or reordering a field means changing
        // both methods.
        dest.writeInt(this.continuous);
        // Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.draw ? (byte) 1 : (byte) 0);
        dest.writeList(this.list);
        dest.writeByte(this.notify ? (byte) 1 : (byte) 0);
        dest.writeString(this.remarks);
        dest.writeString(this.title);
    }

    /**
     * Stores the given list reference as it is, along with the other values.
     */
    public UserSignInfoEntity2024(int continuous, boolean draw, List<LuckDrawItem> list, boolean notify, String remarks, String title) {
        this.continuous = continuous;
        this.draw = draw;
        this.list = list;
        this.notify = notify;
        this.remarks = remarks;
        this.title = title;
    }

    protected UserSignInfoEntity2024(Parcel in) {
        this.continuous = in.readInt();
        // Any nonzero byte reads back as true.
        this.draw = in.readByte() != 0;
        this.list = new ArrayList<LuckDrawItem>();
        in.readList(this.list, LuckDrawItem.class.getClassLoader());
        this.notify = in.readByte() != 0;
        this.remarks = in.readString();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<UserSignInfoEntity2024> CREATOR = new Parcelable.Creator<UserSignInfoEntity2024>() {
        @Override
        public UserSignInfoEntity2024 createFromParcel(Parcel source) {
            return new UserSignInfoEntity2024(source);
        }

        @Override
        public UserSignInfoEntity2024[] newArray(int size) {
            return new UserSignInfoEntity2024[size];
        }
    };
}
