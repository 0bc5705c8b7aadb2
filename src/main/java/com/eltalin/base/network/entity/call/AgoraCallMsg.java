/*
 * The call message of a one-to-one call (the incoming-call signal with its order data): the Agora
 * channel, the caller, the kind of call (isVideo: 1 voice, 3 video; callType 6/7 match calls;
 * orderType 11/15 match orders), its price and free minutes, and the offers shown during the call;
 * its status, the receiver, who closed it, a content text and whether the service is live.
 */
package com.eltalin.base.network.entity.call;

import java.io.Serializable;
import java.util.List;

public class AgoraCallMsg implements Serializable {
    private String channelName;
    private String initiateUid;
    private int callType;
    private int orderType;
    private int matchType;
    private int isVideo;
    private int priceType;
    private int freeTimes;
    private boolean openCamera;
    private List<String> avatarList;
    private String regTips;
    private int remainingCallsSeconds;
    private int systemSpecifiedRechargeTime;
    private String offerReminderMessage;
    private boolean show;
    private String tips_4;
    private int impressionCount;
    private String inviteCallTipMsg;
    private int isEnableAnswer;
    private int status;
    private String receiveUid;
    private String closeUid;
    private String content;
    private int serviceIsLive;

    public String getChannelName() {
        return channelName;
    }

    public String getInitiateUid() {
        return initiateUid;
    }

    public int getStatus() {
        return status;
    }

    public int getCallType() {
        return callType;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getMatchType() {
        return matchType;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public int getPriceType() {
        return priceType;
    }

    public int getFreeTimes() {
        return freeTimes;
    }

    public boolean isOpenCamera() {
        return openCamera;
    }

    public List<String> getAvatarList() {
        return avatarList;
    }

    public String getRegTips() {
        return regTips;
    }

    public int getRemainingCallsSeconds() {
        return remainingCallsSeconds;
    }

    public int getSystemSpecifiedRechargeTime() {
        return systemSpecifiedRechargeTime;
    }

    public String getOfferReminderMessage() {
        return offerReminderMessage;
    }

    public boolean isShow() {
        return show;
    }

    public String getTips_4() {
        return tips_4;
    }

    public int getImpressionCount() {
        return impressionCount;
    }

    public String getInviteCallTipMsg() {
        return inviteCallTipMsg;
    }

    public int getIsEnableAnswer() {
        return isEnableAnswer;
    }

    public String getReceiveUid() {
        return receiveUid;
    }

    public String getCloseUid() {
        return closeUid;
    }

    public String getContent() {
        return content;
    }

    public int getServiceIsLive() {
        return serviceIsLive;
    }

    public void setServiceIsLive(int serviceIsLive) {
        this.serviceIsLive = serviceIsLive;
    }

    // the members its dialogs read
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // the voice call screen's income per minute, its tips and whether it is a voice call
    private float income;
    private String tips_1;
    private String tips_2;
    private boolean voice;

    public float getIncome() {
        return income;
    }

    public void setIncome(float income) {
        this.income = income;
    }

    public String getTips_1() {
        return tips_1;
    }

    public void setTips_1(String tips_1) {
        this.tips_1 = tips_1;
    }

    public String getTips_2() {
        return tips_2;
    }

    public void setTips_2(String tips_2) {
        this.tips_2 = tips_2;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }
}
