/*
 * The wish gifts of a call's peer.
 */
package com.eltalin.base.network.entity.call;

import com.eltalin.base.network.entity.chatroom.WishGiftData;

import java.util.List;

public class WishGiftBaseData implements java.io.Serializable {
    /** The owner of the wishes; show says whether the wish banner is shown at all. */
    private long uid;
    private boolean show;
    private List<WishGiftData> list;

    public long getUid() {
        return uid;
    }

    public boolean isShow() {
        return show;
    }

    public List<WishGiftData> getList() {
        return list;
    }
}
