/*
 * A live room's cross-room PK as the server answers it: status (-1 none, 0 running, 1 ended), seconds left, the winner (0 a draw) and both hosts with their votes.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class PkInfoResponse implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private int remainSeconds;

    public int getRemainSeconds() {
        return remainSeconds;
    }

    public void setRemainSeconds(int remainSeconds) {
        this.remainSeconds = remainSeconds;
    }

    private long winnerUid;

    public long getWinnerUid() {
        return winnerUid;
    }

    public void setWinnerUid(long winnerUid) {
        this.winnerUid = winnerUid;
    }

    private PkUser userOne;

    public PkUser getUserOne() {
        return userOne;
    }

    public void setUserOne(PkUser userOne) {
        this.userOne = userOne;
    }

    private PkUser userTwo;

    public PkUser getUserTwo() {
        return userTwo;
    }

    public void setUserTwo(PkUser userTwo) {
        this.userTwo = userTwo;
    }

    /** A host in the PK. */
    public static class PkUser implements Serializable {
        private String uid;
        private String avatar;
        private String nickName;
        private int voteNum;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public int getVoteNum() {
            return voteNum;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setVoteNum(int voteNum) {
            this.voteNum = voteNum;
        }
    }
}
