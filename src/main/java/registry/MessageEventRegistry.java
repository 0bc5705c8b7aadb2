/*
 * The open chat screens that take the message list's input bar once the list has made it.
 */
package registry;

import com.eltalin.message.widget.chatinput.ChatInputView;

import java.util.concurrent.CopyOnWriteArrayList;

public class MessageEventRegistry {
    public interface Listener {
        void sendInputView(ChatInputView chatInputView);
    }

    private static final MessageEventRegistry INSTANCE = new MessageEventRegistry();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static MessageEventRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void sendInputView(ChatInputView chatInputView) {
        for (Listener listener : listeners) {
            listener.sendInputView(chatInputView);
        }
    }
}
