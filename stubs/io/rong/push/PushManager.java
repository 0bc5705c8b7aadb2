// Stand-in for io.rong.push.PushManager (RongCloud push, not served): keeps the push token each channel
// reported, for the IM service to register.
package io.rong.push;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private final Map<PushType, String> tokens = new EnumMap<>(PushType.class);

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onReceiveToken(Context context, PushType type, String token) {
        tokens.put(type, token);
    }

    public synchronized String getToken(PushType type) {
        return tokens.get(type);
    }

    /**
     * The background step of push registration on a device (a(), as the code calls it): the channels
     * report their tokens through onReceiveToken when they have one, so there is nothing to fetch here.
     */
    public static void a(PushManager manager, Context context) {
    }
}
