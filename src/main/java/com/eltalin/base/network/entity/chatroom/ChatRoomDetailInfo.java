/*
 * A room as the server hands it over when it is joined or created: the room, its host, its game and the joining user's role in it.
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.ArrayList;

import java.util.List;

public class ChatRoomDetailInfo extends ChatRoomGameBase {
    private int roomType;
    private String roomHostUid;
    private int userType;
    private String agoraToken;
    private int seatNum;
    private String announcement;
    private String background;
    private boolean favorited;
    private String popularity;

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getRoomHostUid() {
        return roomHostUid;
    }

    public void setRoomHostUid(String roomHostUid) {
        this.roomHostUid = roomHostUid;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getAgoraToken() {
        return agoraToken;
    }

    public void setAgoraToken(String agoraToken) {
        this.agoraToken = agoraToken;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    private int gameType;

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    private int openGame;

    public int getOpenGame() {
        return openGame;
    }

    public void setOpenGame(int openGame) {
        this.openGame = openGame;
    }

    private int playModeType;

    public int getPlayModeType() {
        return playModeType;
    }

    public void setPlayModeType(int playModeType) {
        this.playModeType = playModeType;
    }

    private String roomHostAvatar;

    public String getRoomHostAvatar() {
        return roomHostAvatar;
    }

    public void setRoomHostAvatar(String roomHostAvatar) {
        this.roomHostAvatar = roomHostAvatar;
    }

    private String systempMsg;

    public String getSystempMsg() {
        return systempMsg;
    }

    public void setSystempMsg(String systempMsg) {
        this.systempMsg = systempMsg;
    }

    private int boxIntegral;

    public int getBoxIntegral() {
        return boxIntegral;
    }

    public void setBoxIntegral(int boxIntegral) {
        this.boxIntegral = boxIntegral;
    }

    private String boxText;

    public String getBoxText() {
        return boxText;
    }

    public void setBoxText(String boxText) {
        this.boxText = boxText;
    }

    private int onlineNum;

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    private int voteStatus;

    public int getVoteStatus() {
        return voteStatus;
    }

    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
    }

    private boolean firstEnter;

    public boolean isFirstEnter() {
        return firstEnter;
    }

    public void setFirstEnter(boolean firstEnter) {
        this.firstEnter = firstEnter;
    }

    private boolean hasHallucinationAuthority;

    public boolean isHasHallucinationAuthority() {
        return hasHallucinationAuthority;
    }

    public void setHasHallucinationAuthority(boolean hasHallucinationAuthority) {
        this.hasHallucinationAuthority = hasHallucinationAuthority;
    }

    private ColorfulFont colorfulFont;

    public ColorfulFont getColorfulFont() {
        return colorfulFont;
    }

    public void setColorfulFont(ColorfulFont colorfulFont) {
        this.colorfulFont = colorfulFont;
    }

    private ArrayList<ChatRoomSeatInfo> seatInfos;

    public ArrayList<ChatRoomSeatInfo> getSeatInfos() {
        return seatInfos;
    }

    public void setSeatInfos(ArrayList<ChatRoomSeatInfo> seatInfos) {
        this.seatInfos = seatInfos;
    }
    private boolean hasMagicAuthority;
    private ArrayList<String> privileges;

    public boolean getHasMagicAuthority() {
        return hasMagicAuthority;
    }

    public void setHasMagicAuthority(boolean hasMagicAuthority) {
        this.hasMagicAuthority = hasMagicAuthority;
    }

    /** Whether the joining user has this room privilege ("2", "3": act on any seat). */
    public boolean isPrivilege(String privilege) {
        return isPrivilege(privileges, privilege);
    }

    public static boolean isPrivilege(java.util.List<String> privileges, String privilege) {
        return privileges != null && privileges.contains(privilege);
    }

    // the games: what a web game room's page is given at its start
    private GameConfig gameConfig;

    public GameConfig getGameConfig() {
        return gameConfig;
    }

    public ArrayList<String> getPrivilegeList() {
        return privileges;
    }

    public void setPrivilegeList(ArrayList<String> privilegeList) {
        this.privileges = privilegeList;
    }

    // The live room's settings (LiveChatRoomActivity): its own id (a shining one when bought), the
    // GIF background, the ad and banner ids, the noble offer, the chat limits, the first-entry red
    // bag, the free waggle offer, the airdrop switch and the full-screen gift threshold.
    private long shineId;
    private String backgroundForGif;
    private String advIds;
    private String bannerId;
    private String chatAirUrl;
    private int isNoble;
    private String nobleAdvUrl;
    private int isSpeak;
    private int speakLimits;
    private boolean gagFlag;
    private int sendMsgTaskNum;
    private boolean hasEnchanted;
    private boolean russianWheel;
    private int giftEffectShow;
    private byte autoConnectSeat;
    private EnterRoomRedbagConfig enterRoomRedbagConfig;
    private FreeWaggleConfigDTO freeWaggleConfig;
    private AirdropOpenFlagBean airdropOpenFlag;

    public long getShineId() {
        return shineId;
    }

    public String getBackgroundForGif() {
        return backgroundForGif;
    }

    public void setBackgroundForGif(String backgroundForGif) {
        this.backgroundForGif = backgroundForGif;
    }

    public String getAdvIds() {
        return advIds;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getChatAirUrl() {
        return chatAirUrl;
    }

    public int getIsNoble() {
        return isNoble;
    }

    public String getNobleAdvUrl() {
        return nobleAdvUrl;
    }

    public int getIsSpeak() {
        return isSpeak;
    }

    public int getSpeakLimits() {
        return speakLimits;
    }

    public void setSpeakLimits(int speakLimits) {
        this.speakLimits = speakLimits;
    }

    public boolean isGagFlag() {
        return gagFlag;
    }

    public void setGagFlag(boolean gagFlag) {
        this.gagFlag = gagFlag;
    }

    public int getSendMsgTaskNum() {
        return sendMsgTaskNum;
    }

    public boolean isHasEnchanted() {
        return hasEnchanted;
    }

    public boolean isRussianWheel() {
        return russianWheel;
    }

    public int getGiftEffectShow() {
        return giftEffectShow;
    }

    public byte getAutoConnectSeat() {
        return autoConnectSeat;
    }

    public void setAutoConnectSeat(byte autoConnectSeat) {
        this.autoConnectSeat = autoConnectSeat;
    }

    public EnterRoomRedbagConfig getEnterRoomRedbagConfig() {
        return enterRoomRedbagConfig;
    }

    public FreeWaggleConfigDTO getFreeWaggleConfig() {
        return freeWaggleConfig;
    }

    public AirdropOpenFlagBean getAirdropOpenFlag() {
        return airdropOpenFlag;
    }

    /** The free waggle offer the room shows springWasher seconds after entry: its picture and page. */
    public static class FreeWaggleConfigDTO implements java.io.Serializable {
        private String imgUrl;
        private String url;
        private int springWasher;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getUrl() {
            return url;
        }

        public int getSpringWasher() {
            return springWasher;
        }
    }

    /** A paid chat font: the colours the sender's name and the text run through. */
    public static class ColorfulFont implements java.io.Serializable {
        private String[] name;
        private String[] font;

        public String[] getName() {
            return name;
        }

        public String[] getFont() {
            return font;
        }
    }

    // KTV part: the seconds a singer has to confirm their turn, and how many songs a user may order
    private int ktvWaitTime;
    private int sportSongNum;

    public int getKtvWaitTime() {
        return ktvWaitTime;
    }

    public int getSportSongNum() {
        return sportSongNum;
    }

    /** The room's share link. */
    private String share;

    public String getShare() {
        return share;
    }

    /** The pages the room's bottom panel opens: the prop mall, the auction and the turntable. */
    private String propMallUrl;
    private String auctionAdvUrl;
    private String turnUrl;

    public String getPropMallUrl() {
        return propMallUrl;
    }

    public String getAuctionAdvUrl() {
        return auctionAdvUrl;
    }

    public String getTurnUrl() {
        return turnUrl;
    }

    // the game room: the seat type whose mic queue the joining user stands in (1 the goddess seat, 2 the boss seat; 0 none)
    private int onSeatQueue;

    public int getOnSeatQueue() {
        return onSeatQueue;
    }

    public void setOnSeatQueue(int onSeatQueue) {
        this.onSeatQueue = onSeatQueue;
    }
}
