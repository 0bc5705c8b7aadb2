/*
 * The picture of a game tag ("[游戏...]") in a text: the dice or finger-guessing result drawn for it.
 */
package emojicore;

import android.content.res.Resources;

import util.AppContext;

public class EmojiResolver {
    /** The drawable named after the tag and result (game_dice_3 ...); 0 when there is none. */
    public static int getGameDrawableId(String tag, int result) {
        String name = tag.replace("[", "").replace("]", "").contains("骰子") ? "game_dice_" + result : "game_finger_" + result;
        Resources res = AppContext.getContext().getResources();
        return res.getIdentifier(name, "drawable", AppContext.getContext().getPackageName());
    }

    /** The drawable of a room emoji tag (the dice "[摇骰子]" shows its first face); -1 when the app has none for it. */
    public static int getResId(String tag) {
        if (tag == null || !tag.contains("骰子")) {
            return -1;
        }
        int id = getGameDrawableId(tag, 1);
        return id == 0 ? -1 : id;
    }

    /** The place of the emoji with this code (its tag or its file name) among the loaded emoji; -1 when there is none. */
    public static int parse(String code) {
        int index = 0;
        for (com.eltalin.base.richtext.entity.EmojiFatherBean group : EmojiManager.getInstance().getEmojiGroups()) {
            if (group.getExpressionList() == null) {
                continue;
            }
            for (com.eltalin.base.richtext.entity.EmojiData emoji : group.getExpressionList()) {
                if (code != null && (code.equals(emoji.getName()) || code.equals(emoji.getFileName()))) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }
}
