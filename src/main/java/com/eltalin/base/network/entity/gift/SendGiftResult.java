/*
 * The answer of a gift send: the gift as sent (data), the reward it won and whether the app
 * should skip the gift's chat message.
 */
package com.eltalin.base.network.entity.gift;

import com.eltalin.base.network.entity.message.RewardData;

public class SendGiftResult implements java.io.Serializable {
    private GiftData data;
    private RewardData rewardInfo;
    private int isStopSendMessage;

    public GiftData getData() { return data; }
    public RewardData getRewardInfo() { return rewardInfo; }
    public int getIsStopSendMessage() { return isStopSendMessage; }

    public static class GiftData implements java.io.Serializable {
        /** The gift's name, shown as "name x num" in the chat message. */
        private String gift;
        private int num;
        private String icon;
        private String mp4;
        private String sound_file;

        public String getGift() { return gift; }
        public int getNum() { return num; }
        public String getIcon() { return icon; }
        public String getMp4() { return mp4; }
        public String getSound_file() { return sound_file; }
    }
}
