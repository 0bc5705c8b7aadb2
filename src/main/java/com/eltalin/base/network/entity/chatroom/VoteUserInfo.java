/*
 * A seated user of a room's vote list (ChatRoomVoteListDialog): the seat, the user, the votes and
 * whether the user's vote is open.
 */
package com.eltalin.base.network.entity.chatroom;

public class VoteUserInfo {
    private int seatId;
    private String targetUid;
    private String nickName;
    private String avatar;
    private int voteNum;
    private boolean startVoteFlag;

    public int getSeatId() { return seatId; }
    public String getTargetUid() { return targetUid; }
    public String getNickName() { return nickName; }
    public String getAvatar() { return avatar; }
    public int getVoteNum() { return voteNum; }
    public boolean isStartVoteFlag() { return startVoteFlag; }
    public void setStartVoteFlag(boolean startVoteFlag) { this.startVoteFlag = startVoteFlag; }
}
