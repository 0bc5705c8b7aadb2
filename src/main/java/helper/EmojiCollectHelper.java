/*
 * The user's collected emojis (a web page's "collect"), kept on the device as JSON under
 * "collected_emojis", newest first, each once.
 */
package helper;

import com.alibaba.fastjson.JSON;
import com.eltalin.base.network.entity.message.EmojiResponse;

import java.util.ArrayList;
import java.util.List;

import util.PreferenceStore;

public class EmojiCollectHelper {
    public static List<EmojiResponse> getCollected() {
        List<EmojiResponse> list = JSON.parseArray(PreferenceStore.getInstance().getString("collected_emojis", "[]"), EmojiResponse.class);
        return list == null ? new ArrayList<>() : list;
    }

    /** Puts the emoji first among the collected ones; false when it has no picture to keep. */
    public static boolean collect(EmojiResponse emoji) {
        if (emoji.getUrl() == null) {
            return false;
        }
        List<EmojiResponse> list = getCollected();
        list.removeIf(e -> e.getUrl() != null && e.getUrl().equals(emoji.getUrl()));
        list.add(0, emoji);
        PreferenceStore.getInstance().putString("collected_emojis", JSON.toJSONString(list));
        return true;
    }

    /** Puts a collected emoji first. */
    public static void moveToFront(EmojiResponse emoji) {
        remove(emoji);
        collect(emoji);
    }

    public static void remove(EmojiResponse emoji) {
        List<EmojiResponse> list = getCollected();
        list.removeIf(e -> e.getUrl() != null && e.getUrl().equals(emoji.getUrl()));
        PreferenceStore.getInstance().putString("collected_emojis", JSON.toJSONString(list));
    }
}
