/*
 * One cell of a "more" or share panel: its tag, label string and icon.
 */
package com.eltalin.base.network.entity.chatroom;

public class MoreData {
    private final String tag;
    private final int mStringId;
    private final int mDrawableId;

    public MoreData(String tag, int mStringId, int mDrawableId) {
        this.tag = tag;
        this.mStringId = mStringId;
        this.mDrawableId = mDrawableId;
    }

    public String getTag() {
        return tag;
    }

    public int getmStringId() {
        return mStringId;
    }

    public int getmDrawableId() {
        return mDrawableId;
    }
}
