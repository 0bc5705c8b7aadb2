/*
 * The open group chat screens that take the chat room input bar once the group's message list has made it.
 */
package bus;

import com.eltalin.message.widget.chatinput.ChatRoomChatInputView;

import java.util.concurrent.CopyOnWriteArrayList;

public class GroupInputViewBus {
    public interface OnInputViewListener {
        void sendInputView(ChatRoomChatInputView chatInputView);
    }

    private static final GroupInputViewBus INSTANCE = new GroupInputViewBus();
    private final CopyOnWriteArrayList<OnInputViewListener> listeners = new CopyOnWriteArrayList<>();

    public static GroupInputViewBus getInstance() {
        return INSTANCE;
    }

    public void register(OnInputViewListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregister(OnInputViewListener listener) {
        listeners.remove(listener);
    }

    public void sendInputView(ChatRoomChatInputView chatInputView) {
        for (OnInputViewListener listener : listeners) {
            listener.sendInputView(chatInputView);
        }
    }
}
