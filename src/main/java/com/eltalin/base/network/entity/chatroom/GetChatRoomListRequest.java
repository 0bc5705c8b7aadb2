/*
 * The room list request: room type (tab id), page and page size.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class GetChatRoomListRequest implements Serializable {
    private int type;
    private int page;
    private int size;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
