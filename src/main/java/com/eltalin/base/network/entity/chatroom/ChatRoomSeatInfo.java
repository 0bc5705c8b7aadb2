/*
 * One seat (mic place) of a chat room as the server lists it: its id (8 the host seat, 9 the second
 * host seat, 7 the boss seat), the user on it ("0" when empty) with name, avatar, level and
 * dress-up, whether the seat's mic is closed, the seat's vote count and relations to the
 * neighbours; on the screen also the emoji or message it shows for a moment. The room's seat
 * messages carry it as JSON (parsed with fastjson, through the setters).
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import chat.CallMessage;

public class ChatRoomSeatInfo implements Serializable {
    private int seatId;
    private String uid = "0";
    private String avatar;
    private String username;
    private int grade;
    private String headWear;
    private String headWearNew;
    private String seatEffectUrl;
    private int magicChangeUid;
    private String magicChangeEffectUrl;
    private boolean closeSpeak;
    private boolean closeSendMessage;
    private boolean seatBlocked;
    private boolean upStyle;
    private boolean passiveOnSeat;
    private boolean music;
    private boolean boosSeat;
    private boolean startVoteFlag;
    private int voteNum;
    /** The game room's player state on this seat: 2 ready, 3 not ready, 4 playing. */
    private int gameState;
    private List<RelativeInfo> relativeInfo = new ArrayList<>();
    private transient CallMessage chatRoomMsgBean;
    private transient String emoijPath;
    private transient boolean onlyShowEmoij;
    private transient boolean onlyUpdateVoteNum;

    public ChatRoomSeatInfo() {
    }

    /** An empty seat with this id. */
    public ChatRoomSeatInfo(int seatId) {
        this.seatId = seatId;
    }

    public int getSeatId() {
        return seatId;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getHeadWear() {
        return headWear;
    }

    public void setHeadWear(String headWear) {
        this.headWear = headWear;
    }

    public String getHeadWearNew() {
        return headWearNew;
    }

    public void setHeadWearNew(String headWearNew) {
        this.headWearNew = headWearNew;
    }

    public String getSeatEffectUrl() {
        return seatEffectUrl;
    }

    public void setSeatEffectUrl(String seatEffectUrl) {
        this.seatEffectUrl = seatEffectUrl;
    }

    public int getMagicChangeUid() {
        return magicChangeUid;
    }

    public void setMagicChangeUid(int magicChangeUid) {
        this.magicChangeUid = magicChangeUid;
    }

    public String getMagicChangeEffectUrl() {
        return magicChangeEffectUrl;
    }

    public void setMagicChangeEffectUrl(String magicChangeEffectUrl) {
        this.magicChangeEffectUrl = magicChangeEffectUrl;
    }

    public boolean isCloseSpeak() {
        return closeSpeak;
    }

    /** Whether the seat's user may not send chat lines (muted by a manager). */
    public boolean isCloseSendMessage() {
        return closeSendMessage;
    }

    public void setCloseSendMessage(boolean closeSendMessage) {
        this.closeSendMessage = closeSendMessage;
    }

    public void setCloseSpeak(boolean closeSpeak) {
        this.closeSpeak = closeSpeak;
    }

    public boolean isSeatBlocked() {
        return seatBlocked;
    }

    public void setSeatBlocked(boolean seatBlocked) {
        this.seatBlocked = seatBlocked;
    }

    public boolean isUpStyle() {
        return upStyle;
    }

    public void setUpStyle(boolean upStyle) {
        this.upStyle = upStyle;
    }

    public boolean isPassiveOnSeat() {
        return passiveOnSeat;
    }

    public void setPassiveOnSeat(boolean passiveOnSeat) {
        this.passiveOnSeat = passiveOnSeat;
    }

    public boolean isMusic() {
        return music;
    }

    public void setMusic(boolean music) {
        this.music = music;
    }

    public boolean isBoosSeat() {
        return boosSeat;
    }

    public void setBoosSeat(boolean boosSeat) {
        this.boosSeat = boosSeat;
    }

    public boolean isStartVoteFlag() {
        return startVoteFlag;
    }

    public void setStartVoteFlag(boolean startVoteFlag) {
        this.startVoteFlag = startVoteFlag;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public int getGameState() {
        return gameState;
    }

    public void setGameState(int gameState) {
        this.gameState = gameState;
    }

    public List<RelativeInfo> getRelativeInfo() {
        return relativeInfo;
    }

    public void setRelativeInfo(List<RelativeInfo> relativeInfo) {
        this.relativeInfo = relativeInfo;
    }

    public CallMessage getChatRoomMsgBean() {
        return chatRoomMsgBean;
    }

    public void setChatRoomMsgBean(CallMessage chatRoomMsgBean) {
        this.chatRoomMsgBean = chatRoomMsgBean;
    }

    public String getEmoijPath() {
        return emoijPath;
    }

    public void setEmoijPath(String emoijPath) {
        this.emoijPath = emoijPath;
    }

    public boolean isOnlyShowEmoij() {
        return onlyShowEmoij;
    }

    public void setOnlyShowEmoij(boolean onlyShowEmoij) {
        this.onlyShowEmoij = onlyShowEmoij;
    }

    public boolean isOnlyUpdateVoteNum() {
        return onlyUpdateVoteNum;
    }

    public void setOnlyUpdateVoteNum(boolean onlyUpdateVoteNum) {
        this.onlyUpdateVoteNum = onlyUpdateVoteNum;
    }

    /** A relation of the seated user to another user (the line drawn between neighbouring seats). */
    public static class RelativeInfo implements Serializable {
        private long uid;
        private String linkIcon;

        public long getUid() {
            return uid;
        }

        public String getLinkIcon() {
            return linkIcon;
        }
    }
}
