/*
 * Hands the gift picked on a panel page to the panels that listen (the gift dialogs), as
 * onGiftSelected(bigType, giftType, gift).
 */
package giftmanager;

import com.eltalin.base.network.entity.gift.Gift;

import java.util.ArrayList;
import java.util.List;

public class GiftEventBus {
    private static final GiftEventBus INSTANCE = new GiftEventBus();

    private final List<EventBusListener> listeners = new ArrayList<>();

    public static GiftEventBus getInstance() {
        return INSTANCE;
    }

    public void register(EventBusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(EventBusListener listener) {
        listeners.remove(listener);
    }

    public void selectGift(int bigType, int giftType, Gift gift) {
        for (EventBusListener listener : new ArrayList<>(listeners)) {
            listener.onGiftSelected(bigType, giftType, gift);
        }
    }

    public interface EventBusListener {
        void onGiftSelected(int bigType, int giftType, Gift gift);
    }
}
