/*
 * A room vote's start or end (room event): its status (1 ended), the host seat's count and the
 * seated users' counts.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;
import java.util.ArrayList;

public class VoteStartBean implements Serializable {
    private int status;
    private VoteInfo hostSeat;
    private ArrayList<VoteInfo> voteInfos = new ArrayList<>();
    private ArrayList<PkBossSeatResponse> seats = new ArrayList<>();

    /** A live room PK's top contributors, one list per room. */
    public ArrayList<PkBossSeatResponse> getSeats() {
        return seats;
    }

    public int getStatus() {
        return status;
    }

    public VoteInfo getHostSeat() {
        return hostSeat;
    }

    public ArrayList<VoteInfo> getVoteInfos() {
        return voteInfos;
    }

    public static class VoteInfo implements Serializable {
        private String uid;
        private int voteNum;

        public String getUid() {
            return uid;
        }

        public int getVoteNum() {
            return voteNum;
        }

        public void setVoteNum(int voteNum) {
            this.voteNum = voteNum;
        }
    }
}
