/*
 * One cell of a "more" or share panel: its tag, label string and icon (and whether it is marked new), or one of the
 * server's room activities (no tag).
 */
package com.eltalin.base.network.entity.chatroom;

public class MoreData {
    private final String tag;
    private final int mStringId;
    private final int mDrawableId;
    private boolean showNew;
    private MoreActivity moreActivity;

    public MoreData(String tag, int mStringId, int mDrawableId) {
        this.tag = tag;
        this.mStringId = mStringId;
        this.mDrawableId = mDrawableId;
    }

    public MoreData(String tag, int mStringId, int mDrawableId, boolean showNew) {
        this(tag, mStringId, mDrawableId);
        this.showNew = showNew;
    }

    public MoreData(MoreActivity moreActivity) {
        this(null, 0, 0);
        this.moreActivity = moreActivity;
    }

    public boolean isShowNew() {
        return showNew;
    }

    public MoreActivity getMoreActivity() {
        return moreActivity;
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
