/*
 * A room's conversion notice (room event): the tip shown, the users it names and whether the seats are fetched again.
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.List;

import java.io.Serializable;

public class ChatRoomConversionData implements Serializable {

    private boolean isRefreshSeatInfo;

    public boolean isIsRefreshSeatInfo() {
        return isRefreshSeatInfo;
    }

    private String tipText;

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    private List<String> uidArray;

    public List<String> getUidArray() {
        return uidArray;
    }

    public void setUidArray(List<String> uidArray) {
        this.uidArray = uidArray;
    }
}
