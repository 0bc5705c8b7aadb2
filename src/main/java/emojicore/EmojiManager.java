/*
 * The emoji groups and gift names that text views turn into pictures; filled by whoever loads them from the server.
 */
package emojicore;

import com.eltalin.base.richtext.entity.EmojiFatherBean;
import com.eltalin.base.richtext.entity.GiftBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class EmojiManager {
    private static final EmojiManager instance = new EmojiManager();
    private List<EmojiFatherBean> emojiGroups = new ArrayList<>();
    private List<GiftBaseInfo> giftList = new ArrayList<>();

    public static EmojiManager getInstance() {
        return instance;
    }

    public List<EmojiFatherBean> getEmojiGroups() {
        return emojiGroups;
    }

    public void setEmojiGroups(List<EmojiFatherBean> emojiGroups) {
        this.emojiGroups = emojiGroups;
    }

    public List<GiftBaseInfo> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<GiftBaseInfo> giftList) {
        this.giftList = giftList;
    }

    // message part: every emoji of every group (the chat's emoji panel opens only when there are some)
    public List<com.eltalin.base.richtext.entity.EmojiData> getEmojiList() {
        List<com.eltalin.base.richtext.entity.EmojiData> all = new ArrayList<>();
        for (EmojiFatherBean group : emojiGroups) {
            if (group.getExpressionList() != null) all.addAll(group.getExpressionList());
        }
        return all;
    }
}
