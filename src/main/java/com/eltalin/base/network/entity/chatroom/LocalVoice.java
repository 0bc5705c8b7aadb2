/*
 * A voice effect of the sound console: its label, the RTC engine's effect preset and its kind (-1 the original
 * voice, 0 a voice changer, 1 a room acoustics preset), and whether it is the chosen one.
 */
package com.eltalin.base.network.entity.chatroom;

public class LocalVoice {
    private final String title;
    private final int localVoice;
    private final int type;
    private boolean select;

    public LocalVoice(String title, int localVoice, int type) {
        this.title = title;
        this.localVoice = localVoice;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getLocalVoice() {
        return localVoice;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
