/*
 * Bus event: shares a game: the main page shows the share dialog for its data.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.GameData;

public class GameSharedEvent extends BaseBusEvent {
    private GameData data;

    public GameSharedEvent() {
    }

    public GameSharedEvent(GameData data) {
        this.data = data;
    }

    public GameData getData() {
        return data;
    }
}
