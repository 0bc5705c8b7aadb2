/*
 * The lines of the room's message list kept while its screen is away (minimized), put back at the
 * top of the list when the screen is built again.
 */
package gk;

import java.util.ArrayList;
import java.util.List;

import chat.CallMessage;

public class ChatMessageCache {
    private static final ChatMessageCache instance = new ChatMessageCache();
    private final List<CallMessage> messages = new ArrayList<>();

    public static ChatMessageCache getInstance() {
        return instance;
    }

    public List<CallMessage> getMessages() {
        return messages;
    }
}
