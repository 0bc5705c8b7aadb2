/*
 * An inner PK's change (room event 47): type 1 it starts (with its planned length in seconds), 2 it
 * ended with the winner (0 a draw, 1 red, 2 blue) and each side's result.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;
import java.util.List;

public class ChatRoomInnerPkStatusChangeBean implements Serializable {
    private int type;
    private long pkPlanTime;
    private int win;
    private ResultInfo winInfo;
    private ResultInfo lossInfo;
    private ResultInfo drawInfo;

    public int getType() {
        return type;
    }

    public long getPkPlanTime() {
        return pkPlanTime;
    }

    public int getWin() {
        return win;
    }

    public ResultInfo getWinInfo() {
        return winInfo;
    }

    public ResultInfo getLossInfo() {
        return lossInfo;
    }

    public ResultInfo getDrawInfo() {
        return drawInfo;
    }

    /** One side's result: its score, its top payer and its contributors. */
    public static class ResultInfo implements Serializable {
        private long pkNum;
        private ChatRoomInnerPkRankContributor topPay;
        private List<ChatRoomInnerPkRankContributor> rank;

        public long getPkNum() {
            return pkNum;
        }

        public ChatRoomInnerPkRankContributor getTopPay() {
            return topPay;
        }

        public List<ChatRoomInnerPkRankContributor> getRank() {
            return rank;
        }
    }
}
