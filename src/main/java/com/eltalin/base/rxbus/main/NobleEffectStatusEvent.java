/*
 * Bus event: a noble entered or left a room; the room's card in the lists shows or drops the noble's effect.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.chatroom.BroadCastNobleEffect;

public class NobleEffectStatusEvent extends BaseBusEvent {
    private final BroadCastNobleEffect broadCastNobleEffect;

    public NobleEffectStatusEvent(BroadCastNobleEffect broadCastNobleEffect) {
        this.broadCastNobleEffect = broadCastNobleEffect;
    }

    public BroadCastNobleEffect getBroadCastNobleEffect() {
        return broadCastNobleEffect;
    }
}
