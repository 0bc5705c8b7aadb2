// Stand-in for io.rong.imlib.model.MessageContent (RongCloud IM, not served): the body of a message; each kind
// encodes itself to bytes (JSON) and is known by its object name (e.g. "RC:TxtMsg").
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    private UserInfo userInfo;
    private String extra;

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(extra);
    }
}
