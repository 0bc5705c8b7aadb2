/*
 * A gift combo to animate in a room (AppEvent "chat_room_gift_combo", as a Parcelable): the gift,
 * its sender and receiver, the unit and count, its sound; read from a room's combo gift message (ComboGiftMessageData's names).
 */
package com.eltalin.base.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomGiftComboAnimInfo implements Parcelable {
    private String giftId;
    private String fromNick;
    @SerializedName(value = "fromAvatar", alternate = "avatar")
    private String fromAvatar;
    private String toNick;
    private String giftIcon;
    private String giftUnit;
    @SerializedName(value = "giftNum", alternate = "num")
    private int giftNum;
    private String sound_file;
    @SerializedName(value = "giftName", alternate = "gift")
    private String giftName;

    protected ChatRoomGiftComboAnimInfo(Parcel in) {
        giftId = in.readString();
        fromNick = in.readString();
        fromAvatar = in.readString();
        toNick = in.readString();
        giftIcon = in.readString();
        giftUnit = in.readString();
        giftNum = in.readInt();
        sound_file = in.readString();
        giftName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(giftId);
        dest.writeString(fromNick);
        dest.writeString(fromAvatar);
        dest.writeString(toNick);
        dest.writeString(giftIcon);
        dest.writeString(giftUnit);
        dest.writeInt(giftNum);
        dest.writeString(sound_file);
        dest.writeString(giftName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatRoomGiftComboAnimInfo> CREATOR = new Creator<ChatRoomGiftComboAnimInfo>() {
        @Override
        public ChatRoomGiftComboAnimInfo createFromParcel(Parcel in) {
            return new ChatRoomGiftComboAnimInfo(in);
        }

        @Override
        public ChatRoomGiftComboAnimInfo[] newArray(int size) {
            return new ChatRoomGiftComboAnimInfo[size];
        }
    };

    public String getGiftId() {
        return giftId;
    }

    public String getFromNick() {
        return fromNick;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getToNick() {
        return toNick;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftUnit() {
        return giftUnit;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getSound_file() {
        return sound_file;
    }

    public String getGiftName() {
        return giftName;
    }
}
