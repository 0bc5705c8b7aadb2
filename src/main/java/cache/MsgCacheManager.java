/*
 * The chats opened from a floating message notice, so that a later notice for one of them is known to be read.
 */
package cache;

import java.util.LinkedHashSet;
import java.util.Set;

public class MsgCacheManager {
    private static final MsgCacheManager INSTANCE = new MsgCacheManager();
    private final Set<String> openedChats = new LinkedHashSet<>();

    public static MsgCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onChatOpened(String userId) {
        openedChats.add(userId);
    }
}
