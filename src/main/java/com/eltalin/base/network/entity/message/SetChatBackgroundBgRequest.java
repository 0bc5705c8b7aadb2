/*
 * Choosing a catalogue background (its image id) for the chats.
 */
package com.eltalin.base.network.entity.message;

public class SetChatBackgroundBgRequest {
    private int imgId;

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }
}
