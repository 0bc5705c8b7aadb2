/*
 * Carries one reward notice (user, game, gift and room names plus how a floating banner looks) so
 * Android components can pass it to each other as a Parcelable. The getters and setters only hold
 * the fields. writeToParcel and the Parcel constructor must visit the fields in the same fixed
 * order, and CREATOR is what the framework uses to rebuild an instance from a Parcel. The
 * no-argument constructor leaves every field at its default, so callers fill it through the
 * setters.
 */
package com.eltalin.base.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.eltalin.base.network.base.BaseBean;

public class RewardBean extends BaseBean implements Parcelable {

    /**
     * nickName : string
     * gameName : string
     * giftName : string
     * type : string
     * format : string
     * uid : string
     * roomId : string
     * gameIcon : string
     * floatingTime : int
     * specialEffect : bool
     * floatingBgImage : string
     */

    private String nickName;
    private String gameName;
    private String giftName;
    private String type;
    private String format;
    private String uid;
    private String roomId;
    private String gameIcon;
    /**
     * A primitive, so a value that is never set reads back as 0 rather than null.
     */
    private int floatingTime;
    /**
     * Defaults to false and travels through a Parcel as a single byte.
     */
    private boolean specialEffect;
    private String floatingBgImage;

    public RewardBean() {
    }

    public String getFloatingBgImage() {
        return floatingBgImage;
    }

    public int getFloatingTime() {
        return floatingTime;
    }

    public String getFormat() {
        return format;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public boolean isSpecialEffect() {
        return specialEffect;
    }

    public void setFloatingBgImage(String floatingBgImage) {
        this.floatingBgImage = floatingBgImage;
    }

    public void setFloatingTime(int floatingTime) {
        this.floatingTime = floatingTime;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSpecialEffect(boolean specialEffect) {
        this.specialEffect = specialEffect;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors; only strings, one int and one
        // byte are written.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The order is the eight strings, then the int, then the byte, then floatingBgImage, and
        // RewardBean(Parcel) reads it in exactly that order. Adding or moving a field here needs
        // the same change there, or every later field is read from the wrong slot.
        dest.writeString(this.nickName);
        dest.writeString(this.gameName);
        dest.writeString(this.giftName);
        dest.writeString(this.type);
        dest.writeString(this.format);
        dest.writeString(this.uid);
        dest.writeString(this.roomId);
        dest.writeString(this.gameIcon);
        dest.writeInt(this.floatingTime);
        // The boolean is stored as 1 for true and 0 for false.
        dest.writeByte(this.specialEffect ? (byte) 1 : (byte) 0);
        dest.writeString(this.floatingBgImage);
    }

    protected RewardBean(Parcel in) {
        this.nickName = in.readString();
        this.gameName = in.readString();
        this.giftName = in.readString();
        this.type = in.readString();
        this.format = in.readString();
        this.uid = in.readString();
        this.roomId = in.readString();
        this.gameIcon = in.readString();
        this.floatingTime = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        this.specialEffect = in.readByte() != 0;
        this.floatingBgImage = in.readString();
    }

    /**
     * The framework calls this when unparceling; newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<RewardBean> CREATOR = new Creator<RewardBean>() {
        @Override
        public RewardBean createFromParcel(Parcel source) {
            return new RewardBean(source);
        }

        @Override
        public RewardBean[] newArray(int size) {
            return new RewardBean[size];
        }
    };
}
