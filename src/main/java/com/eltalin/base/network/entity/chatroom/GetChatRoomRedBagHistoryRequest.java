/*
 * One page of the user's room red packet records: action 1 those received, 2 those sent.
 */
package com.eltalin.base.network.entity.chatroom;

public class GetChatRoomRedBagHistoryRequest {
    private int page;
    private int size;
    private int action;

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

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
