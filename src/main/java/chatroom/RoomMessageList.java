/*
 * The chat rooms' message list: each message sent to (or fetched for) a room is added in order
 * and handed on to the room screens.
 */
package chatroom;

import android.os.Bundle;

import eventbus.AppEvent;
import eventbus.EventBusHelper;
import model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class RoomMessageList {
    private static final RoomMessageList instance = new RoomMessageList();
    private final List<ChatMessage> messages = new ArrayList<>();

    public static RoomMessageList getInstance() {
        return instance;
    }

    /** Keeps the message and hands it to the room screens ("chat_room_message"). */
    public synchronized void addMessage(ChatMessage message) {
        messages.add(message);
        Bundle data = new Bundle();
        data.putParcelable("data_chat_room_message", message);
        EventBusHelper.post(new AppEvent("chat_room_message", data));
    }
}
