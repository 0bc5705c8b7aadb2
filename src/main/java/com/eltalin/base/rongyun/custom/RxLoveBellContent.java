/*
 * Parcelable payload with the sender's profile, the event, the match count, a timeout, labels and
 * prompt texts. Values are written with writeToParcel and rebuilt with the protected Parcel
 * constructor, which CREATOR calls. Both must handle the fields in exactly the same order and with
 * the same types, because a Parcel carries no field names. @Keep stops code shrinking from
 * removing or renaming the class.
 */
package com.eltalin.base.rongyun.custom;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class RxLoveBellContent implements Parcelable {
    /**
     * uid is a String but receiverUid is an int, so the two ids are written with writeString and
     * writeInt.
     */
    private String uid;
    private int receiverUid;
    private String gender;
    private String nickName;
    private String strUserInfo;
    private String avatar;
    private int age;
    private String event;
    private String matchNum;
    private int timeOut;
    private ArrayList<String> labels;
    private String titleDesc;
    private String buttonTitle;

    /**
     * Used to build the content before the setters fill it; every field starts as null or 0.
     */
    public RxLoveBellContent() {
    }
    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getGender() {
        return gender;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }
    public String getNickName() {
        return nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public int getReceiverUid() {
        return receiverUid;
    }
    public void setReceiverUid(int receiverUid) {
        this.receiverUid = receiverUid;
    }
    public String getStrUserInfo() {
        return strUserInfo;
    }
    public void setStrUserInfo(String strUserInfo) {
        this.strUserInfo = strUserInfo;
    }
    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public int getAge() {
        return age;
    }
    public void setAge(int age) {
        this.age = age;
    }
    public String getEvent() {
        return event;
    }
    public void setEvent(String event) {
        this.event = event;
    }
    public String getMatchNum() {
        return matchNum;
    }
    public void setMatchNum(String matchNum) {
        this.matchNum = matchNum;
    }
    public int getTimeOut() {
        return timeOut;
    }
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
    public ArrayList<String> getLabels() {
        return labels;
    }
    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }
    public String getTitleDesc() {
        return titleDesc;
    }
    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }
    public String getButtonTitle() {
        return buttonTitle;
    }
    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeInt(this.receiverUid);
        dest.writeString(this.gender);
        dest.writeString(this.nickName);
        dest.writeString(this.strUserInfo);
        dest.writeString(this.avatar);
        dest.writeInt(this.age);
        dest.writeString(this.event);
        dest.writeString(this.matchNum);
        dest.writeInt(this.timeOut);
        // writeList writes a length marker, which is -1 for a null list, so a null labels list
        // comes back as null and not as an empty list.
        dest.writeList(this.labels);
        dest.writeString(this.titleDesc);
        dest.writeString(this.buttonTitle);
    }
    /**
     * Reads the values back in the order writeToParcel wrote them; an int read where a String was
     * written shifts every value after it.
     */
    protected RxLoveBellContent(Parcel in) {
        this.uid = in.readString();
        this.receiverUid = in.readInt();
        this.gender = in.readString();
        this.nickName = in.readString();
        this.strUserInfo = in.readString();
        this.avatar = in.readString();
        this.age = in.readInt();
        this.event = in.readString();
        this.matchNum = in.readString();
        this.timeOut = in.readInt();
        // The String class loader lets readArrayList rebuild the string elements; the result is a
        // raw ArrayList, which is assigned unchecked to labels.
        this.labels = in.readArrayList(String.class.getClassLoader());
        this.titleDesc = in.readString();
        this.buttonTitle = in.readString();
    }
    /**
     * Parcelable needs this static field to rebuild instances; createFromParcel hands the Parcel
     * to the protected constructor.
     */
    public static final Creator<RxLoveBellContent> CREATOR = new Creator<RxLoveBellContent>() {
        @Override
        public RxLoveBellContent createFromParcel(Parcel source) {
            return new RxLoveBellContent(source);
        }
        @Override
        public RxLoveBellContent[] newArray(int size) {
            return new RxLoveBellContent[size];
        }
    };
}
