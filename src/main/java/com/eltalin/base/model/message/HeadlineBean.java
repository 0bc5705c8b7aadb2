/*
 * The rooms' headline: who holds it (uid "0" when nobody), the text, the amount paid and the start
 * amount it falls back to, its countdown and protection time in seconds. It travels in an
 * AppEvent's bundle ("data") as a Parcelable.
 */
package com.eltalin.base.model.message;

import android.os.Parcel;
import android.os.Parcelable;

public class HeadlineBean implements Parcelable {
    private String uid;
    private String avatar;
    private String nickName;
    private int gender;
    private int charmGrade;
    private String content;
    private String title;
    private String nobleDynamicImage;
    private int amount;
    private int stAmount;
    private long countDown;
    private long protectionRemains;

    public HeadlineBean() {
    }

    protected HeadlineBean(Parcel in) {
        uid = in.readString();
        avatar = in.readString();
        nickName = in.readString();
        gender = in.readInt();
        charmGrade = in.readInt();
        content = in.readString();
        title = in.readString();
        nobleDynamicImage = in.readString();
        amount = in.readInt();
        stAmount = in.readInt();
        countDown = in.readLong();
        protectionRemains = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(avatar);
        dest.writeString(nickName);
        dest.writeInt(gender);
        dest.writeInt(charmGrade);
        dest.writeString(content);
        dest.writeString(title);
        dest.writeString(nobleDynamicImage);
        dest.writeInt(amount);
        dest.writeInt(stAmount);
        dest.writeLong(countDown);
        dest.writeLong(protectionRemains);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HeadlineBean> CREATOR = new Creator<HeadlineBean>() {
        @Override
        public HeadlineBean createFromParcel(Parcel in) {
            return new HeadlineBean(in);
        }

        @Override
        public HeadlineBean[] newArray(int size) {
            return new HeadlineBean[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public int getGender() {
        return gender;
    }

    public int getCharmGrade() {
        return charmGrade;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getNobleDynamicImage() {
        return nobleDynamicImage;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getStAmount() {
        return stAmount;
    }

    public long getCountDown() {
        return countDown;
    }

    public long getProtectionRemains() {
        return protectionRemains;
    }
}
