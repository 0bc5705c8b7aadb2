/*
 * The chat partners with the top privilege (their conversations are kept on top of the lists).
 */
package filter;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ConversationFilter {
    private static final ConversationFilter INSTANCE = new ConversationFilter();
    private final Set<String> userIds = Collections.synchronizedSet(new LinkedHashSet<>());

    public static ConversationFilter getInstance() {
        return INSTANCE;
    }

    public boolean contains(String userId) {
        return userIds.contains(userId);
    }

    public void add(String userId) {
        userIds.add(userId);
    }

    public void remove(String userId) {
        userIds.remove(userId);
    }
}
