/*
 * Base of the call screens' Agora event handlers: keeps the uids of the peers in the channel.
 */
package wd;

import io.agora.rtc2.IRtcEngineEventHandler;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class RtcEventHandlerBase extends IRtcEngineEventHandler {
    protected final Set<Integer> remoteUids = new CopyOnWriteArraySet<>();

    @Override
    public void onUserJoined(int uid, int elapsed) {
        remoteUids.add(uid);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        remoteUids.remove(uid);
    }
}
