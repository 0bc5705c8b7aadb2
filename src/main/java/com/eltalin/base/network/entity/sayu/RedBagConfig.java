/*
 * Server data: a red bag, as shown before it is opened (title, amount, text, picture) and after.
 */
package com.eltalin.base.network.entity.sayu;

import android.os.Parcel;
import android.os.Parcelable;

public class RedBagConfig implements Parcelable {
    private String beforeReceiveTitle;
    private String beforeReceiveMoneyNum;
    private String beforeReceiveMoneyUnit;
    private String beforeReceiveText;
    private String beforeReceiveImg;
    private String afterReceiveMoneyNum;
    private String afterReceiveMoneyUnit;
    private String afterReceiveText;
    private String afterReceiveImg;

    public RedBagConfig() {
    }

    protected RedBagConfig(Parcel in) {
        beforeReceiveTitle = in.readString();
        beforeReceiveMoneyNum = in.readString();
        beforeReceiveMoneyUnit = in.readString();
        beforeReceiveText = in.readString();
        beforeReceiveImg = in.readString();
        afterReceiveMoneyNum = in.readString();
        afterReceiveMoneyUnit = in.readString();
        afterReceiveText = in.readString();
        afterReceiveImg = in.readString();
        buttonImg = in.readString();
        whetherToJump = in.readByte() != 0;
        notMainTask = in.readByte() != 0;
        androidJump = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(beforeReceiveTitle);
        dest.writeString(beforeReceiveMoneyNum);
        dest.writeString(beforeReceiveMoneyUnit);
        dest.writeString(beforeReceiveText);
        dest.writeString(beforeReceiveImg);
        dest.writeString(afterReceiveMoneyNum);
        dest.writeString(afterReceiveMoneyUnit);
        dest.writeString(afterReceiveText);
        dest.writeString(afterReceiveImg);
        dest.writeString(buttonImg);
        dest.writeByte((byte) (whetherToJump ? 1 : 0));
        dest.writeByte((byte) (notMainTask ? 1 : 0));
        dest.writeString(androidJump);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedBagConfig> CREATOR = new Creator<RedBagConfig>() {
        @Override
        public RedBagConfig createFromParcel(Parcel in) {
            return new RedBagConfig(in);
        }

        @Override
        public RedBagConfig[] newArray(int size) {
            return new RedBagConfig[size];
        }
    };

    public String getBeforeReceiveTitle() {
        return beforeReceiveTitle;
    }

    public String getBeforeReceiveMoneyNum() {
        return beforeReceiveMoneyNum;
    }

    public String getBeforeReceiveMoneyUnit() {
        return beforeReceiveMoneyUnit;
    }

    public String getBeforeReceiveText() {
        return beforeReceiveText;
    }

    public String getBeforeReceiveImg() {
        return beforeReceiveImg;
    }

    public String getAfterReceiveMoneyNum() {
        return afterReceiveMoneyNum;
    }

    public String getAfterReceiveMoneyUnit() {
        return afterReceiveMoneyUnit;
    }

    public String getAfterReceiveText() {
        return afterReceiveText;
    }

    public String getAfterReceiveImg() {
        return afterReceiveImg;
    }

    public void setBeforeReceiveTitle(String beforeReceiveTitle) {
        this.beforeReceiveTitle = beforeReceiveTitle;
    }

    public void setBeforeReceiveImg(String beforeReceiveImg) {
        this.beforeReceiveImg = beforeReceiveImg;
    }

    // a page's red bag (sayu_red_bag) is read through these by fastjson
    public void setBeforeReceiveMoneyNum(String beforeReceiveMoneyNum) {
        this.beforeReceiveMoneyNum = beforeReceiveMoneyNum;
    }

    public void setBeforeReceiveMoneyUnit(String beforeReceiveMoneyUnit) {
        this.beforeReceiveMoneyUnit = beforeReceiveMoneyUnit;
    }

    public void setBeforeReceiveText(String beforeReceiveText) {
        this.beforeReceiveText = beforeReceiveText;
    }

    // the members its dialogs read
    private String buttonImg;

    public String getButtonImg() {
        return buttonImg;
    }

    public void setButtonImg(String buttonImg) {
        this.buttonImg = buttonImg;
    }

    private boolean whetherToJump;

    public boolean isWhetherToJump() {
        return whetherToJump;
    }

    public void setWhetherToJump(boolean whetherToJump) {
        this.whetherToJump = whetherToJump;
    }

    private boolean notMainTask;

    public boolean isNotMainTask() {
        return notMainTask;
    }

    public void setNotMainTask(boolean notMainTask) {
        this.notMainTask = notMainTask;
    }

    private String androidJump;

    public String getAndroidJump() {
        return androidJump;
    }

    public void setAndroidJump(String androidJump) {
        this.androidJump = androidJump;
    }

    // the red bag as the server's task list sends it (read by fastjson through setters)
    public void setAfterReceiveMoneyNum(String afterReceiveMoneyNum) {
        this.afterReceiveMoneyNum = afterReceiveMoneyNum;
    }

    public void setAfterReceiveMoneyUnit(String afterReceiveMoneyUnit) {
        this.afterReceiveMoneyUnit = afterReceiveMoneyUnit;
    }

    public void setAfterReceiveText(String afterReceiveText) {
        this.afterReceiveText = afterReceiveText;
    }

    public void setAfterReceiveImg(String afterReceiveImg) {
        this.afterReceiveImg = afterReceiveImg;
    }
}
