/*
 * An emoji (animated picture) that a user sends in a chat.
 */
package com.eltalin.base.network.entity.message;

public class EmojiResponse implements java.io.Serializable {

    /** 1: picked to send, 2: to collect. */
    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    // base part: the emoji grids show the picture's animated thumbnail.
    private Thumb thumb;

    public Thumb getThumb() {
        return thumb;
    }

    /** The emoji's thumbnail: its animated picture. */
    public static class Thumb implements java.io.Serializable {
        private String gif;

        public String getGif() {
            return gif;
        }
    }

    // message part: a GIF sent in a chat carries the partner's income for it
    private String other_party_benefit;

    public String getOther_party_benefit() {
        return other_party_benefit;
    }

    public void setOther_party_benefit(String other_party_benefit) {
        this.other_party_benefit = other_party_benefit;
    }
}
