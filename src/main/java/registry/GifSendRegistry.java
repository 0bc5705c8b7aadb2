/*
 * The open chat screens that send a GIF picked in the GIF panel (path, original, burn, the GIF's info).
 */
package registry;

import com.eltalin.base.network.entity.message.EmojiResponse;

import java.util.concurrent.CopyOnWriteArrayList;

public class GifSendRegistry {
    public interface Listener {
        void sendGif(String path, boolean origin, boolean burn, EmojiResponse info);
    }

    private static final GifSendRegistry INSTANCE = new GifSendRegistry();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static GifSendRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void sendGif(String path, boolean origin, boolean burn, EmojiResponse info) {
        for (Listener listener : listeners) {
            listener.sendGif(path, origin, burn, info);
        }
    }
}
