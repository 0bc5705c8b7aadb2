/*
 * The fruit game's rules: the rule text and each animal's name with its chance.
 */
package com.eltalin.base.network.entity.chatroom.game;

import java.io.Serializable;
import java.util.List;

public class FruitGameRules implements Serializable {
    private String ruleText;
    private List<AnimalInfos> animalInfos;

    public String getRuleText() {
        return ruleText;
    }

    public List<AnimalInfos> getAnimalInfos() {
        return animalInfos;
    }

    public static class AnimalInfos implements Serializable {
        private String name;
        private String probability;

        public String getName() {
            return name;
        }

        public String getProbability() {
            return probability;
        }
    }
}
