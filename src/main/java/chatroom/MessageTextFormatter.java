/*
 * The chat rooms' message list: each message sent to (or fetched for) a room is added in order.
 */
package chatroom;

import model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageTextFormatter {
    private static final MessageTextFormatter instance = new MessageTextFormatter();
    private final List<ChatMessage> messages = new ArrayList<>();

    public static MessageTextFormatter getInstance() {
        return instance;
    }

    public synchronized void addMessage(ChatMessage message) {
        messages.add(message);
    }
}
