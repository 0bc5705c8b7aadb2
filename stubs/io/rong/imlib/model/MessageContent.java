// Stand-in for io.rong.imlib.model.MessageContent (RongCloud IM, not served): the body of a message; each kind
// encodes itself to bytes (JSON) and is known by its object name (e.g. "RC:TxtMsg").
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public abstract class MessageContent implements Parcelable {

    private UserInfo userInfo;
    private String extra;
    private boolean destruct;
    private long destructTime;
    private JSONObject jsonDestructInfo;

    public abstract byte[] encode();

    /** The message kind, "RC:TxtMsg" style. */
    public String getObjectName() {
        return getClass().getSimpleName();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** Whether the message destroys itself once read (burn after reading). */
    public boolean isDestruct() {
        return destruct;
    }

    public void setDestruct(boolean destruct) {
        this.destruct = destruct;
    }

    public long getDestructTime() {
        return destructTime;
    }

    public void setDestructTime(long destructTime) {
        this.destructTime = destructTime;
    }

    public void setjSONDestructInfo(JSONObject destructInfo) {
        jsonDestructInfo = destructInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(extra);
    }
}
