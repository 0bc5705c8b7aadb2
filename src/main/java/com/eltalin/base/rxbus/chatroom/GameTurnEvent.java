/*
 * Bus event: a fruit game round was drawn; the open game turns its wheel to the winning animal.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.chatroom.game.GameTurnResult;

public class GameTurnEvent extends BaseBusEvent {
    private final GameTurnResult gameTurnResult;

    public GameTurnEvent(GameTurnResult gameTurnResult) {
        this.gameTurnResult = gameTurnResult;
    }

    public GameTurnResult getGameTurnResult() {
        return gameTurnResult;
    }
}
