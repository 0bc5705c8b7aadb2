/*
 * A lucky gift's reward in a room: who sent which gift to whom, who won, the multiple and the
 * effect to play (SVGA), the coin drop and the message shown.
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomRewardData implements java.io.Serializable {
    private String sendNickName;
    private String receiveName;
    private int giftId;
    private String rewardUid;
    private String rewardEffectUrl;
    private int rewardMultiple;
    private String coinDropUrl;
    private String blueMsg;

    /** The reward's line in the room's chat (empty: none). */
    public String getBlueMsg() {
        return blueMsg;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getRewardUid() {
        return rewardUid;
    }

    public String getRewardEffectUrl() {
        return rewardEffectUrl;
    }

    public int getRewardMultiple() {
        return rewardMultiple;
    }

    public String getCoinDropUrl() {
        return coinDropUrl;
    }
}
