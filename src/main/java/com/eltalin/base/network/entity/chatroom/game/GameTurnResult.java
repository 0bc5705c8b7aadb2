/*
 * A fruit game round's draw: the round, the winning animal and how long the wheel turns.
 */
package com.eltalin.base.network.entity.chatroom.game;

import java.io.Serializable;

public class GameTurnResult implements Serializable {
    private int activityId;
    private int animalId;
    private int rotateSeconds;

    public int getActivityId() {
        return activityId;
    }

    public int getAnimalId() {
        return animalId;
    }

    public int getRotateSeconds() {
        return rotateSeconds;
    }
}
