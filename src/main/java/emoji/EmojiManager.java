/*
 * The app's emoji groups (small emojis and big stickers) as the emoji config delivered them; the chat's emoji panel
 * opens only when there are some.
 */
package emoji;

import com.eltalin.base.richtext.entity.EmojiData;
import com.eltalin.base.richtext.entity.EmojiFatherBean;

import java.util.ArrayList;
import java.util.List;

public class EmojiManager {
    private static final EmojiManager INSTANCE = new EmojiManager();
    private final List<EmojiFatherBean> groups = new ArrayList<>();

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    public void setEmojiGroups(List<EmojiFatherBean> list) {
        groups.clear();
        if (list != null) groups.addAll(list);
    }

    public List<EmojiFatherBean> getEmojiGroups() {
        return groups;
    }

    /** Every emoji of every group. */
    public List<EmojiData> getEmojiList() {
        List<EmojiData> all = new ArrayList<>();
        for (EmojiFatherBean group : groups) {
            if (group.getExpressionList() != null) all.addAll(group.getExpressionList());
        }
        return all;
    }
}
