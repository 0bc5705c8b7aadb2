/*
 * The user's outcome of a fruit game round: whether the user bet and won, the prize text and the
 * gifts won.
 */
package com.eltalin.base.network.entity.chatroom.game;

import java.io.Serializable;
import java.util.List;

public class GameResultEntity implements Serializable {
    private boolean betFlag;
    private boolean winFlag;
    private String prizeText;
    private List<GameResultGift> giftInfos;

    public boolean isBetFlag() {
        return betFlag;
    }

    public boolean isWinFlag() {
        return winFlag;
    }

    public String getPrizeText() {
        return prizeText;
    }

    public List<GameResultGift> getGiftInfos() {
        return giftInfos;
    }

    public static class GameResultGift implements Serializable {
        private String giftIcon;
        private int num;

        public String getGiftIcon() {
            return giftIcon;
        }

        public int getNum() {
            return num;
        }
    }
}
