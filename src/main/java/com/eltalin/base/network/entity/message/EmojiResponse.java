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

    /** Also how the collected emojis are read back from their stored JSON. */
    public void setUrl(String url) {
        this.url = url;
    }

    // the emoji grids show the picture's animated thumbnail.
    private Thumb thumb;

    public Thumb getThumb() {
        return thumb;
    }

    /** Also how the collected emojis are read back from their stored JSON. */
    public void setThumb(Thumb thumb) {
        this.thumb = thumb;
    }

    /** The emoji's thumbnail: its animated picture. */
    // the picture's size (a room's emoji line is laid out by it)
    private Origin origin;

    public Origin getOrigin() {
        return origin;
    }

    public static class Origin implements java.io.Serializable {
        private int w;
        private int h;

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }
    }

    public static class Thumb implements java.io.Serializable {
        private String gif;

        public String getGif() {
            return gif;
        }

        public void setGif(String gif) {
            this.gif = gif;
        }
    }

    // a GIF sent in a chat carries the partner's income for it
    private String other_party_benefit;

    public String getOther_party_benefit() {
        return other_party_benefit;
    }

    public void setOther_party_benefit(String other_party_benefit) {
        this.other_party_benefit = other_party_benefit;
    }

    // the emoji's id (the blank first entry of the collected grid has none), and its check on the
    // page that sorts the collected emojis
    private String id;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
