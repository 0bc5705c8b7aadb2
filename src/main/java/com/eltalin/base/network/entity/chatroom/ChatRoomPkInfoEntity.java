/*
 * A room's cross-room PK as the server answers it: its state (2 PK, 3 penalty, 4 result, 5
 * revival), the time left of that state, the result, the losing room, and both hosts with their
 * score, mic ban and top contributors.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;
import java.util.List;

public class ChatRoomPkInfoEntity implements Serializable {
    private int pkStatus;
    private int pkDealTimes;
    private int pkResult;
    private String loseRoomId;
    private HostInfo hostInfo;
    private HostInfo otherHostInfo;

    public int getPkStatus() {
        return pkStatus;
    }

    public int getPkDealTimes() {
        return pkDealTimes;
    }

    public int getPkResult() {
        return pkResult;
    }

    public String getLoseRoomId() {
        return loseRoomId;
    }

    public HostInfo getHostInfo() {
        return hostInfo;
    }

    public HostInfo getOtherHostInfo() {
        return otherHostInfo;
    }

    public static class HostInfo implements Serializable {
        private String uid;
        private String roomId;
        private String nickName;
        private String avatar;
        private int pkNum;
        private boolean banMic;
        private List<Rank> rankList;

        public String getUid() {
            return uid;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getPkNum() {
            return pkNum;
        }

        public boolean getBanMic() {
            return banMic;
        }

        public List<Rank> getRankList() {
            return rankList;
        }
    }

    public static class Rank implements Serializable {
        private String uid;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
