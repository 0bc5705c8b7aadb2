/*
 * One scrolling notice of the danmu view: its text, the sender's avatar and whether it takes the
 * special-effect look.
 */
package model;

public class DanmuMessage {
    private final String content;
    private final String avatar;
    private boolean specialEffect;

    public DanmuMessage(String content, String avatar) {
        this.content = content;
        this.avatar = avatar;
    }

    public DanmuMessage setSpecialEffect(boolean specialEffect) {
        this.specialEffect = specialEffect;
        return this;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isSpecialEffect() {
        return specialEffect;
    }
}
