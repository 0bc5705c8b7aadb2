/*
 * Bus event: the wands that all players put on one fruit game animal so far.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class GameMagicAnimalEvent extends BaseBusEvent {
    private final GameMagicAnimal gameMagicAnimal;

    public GameMagicAnimalEvent(GameMagicAnimal gameMagicAnimal) {
        this.gameMagicAnimal = gameMagicAnimal;
    }

    public GameMagicAnimal getGameMagicAnimal() {
        return gameMagicAnimal;
    }

    public static class GameMagicAnimal {
        private int animalId;
        private int num;

        public int getAnimalId() {
            return animalId;
        }

        public int getNum() {
            return num;
        }
    }
}
