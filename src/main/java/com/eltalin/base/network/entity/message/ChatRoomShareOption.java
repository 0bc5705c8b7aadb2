/*
 * What a share to a friend's chat carries: the text, image, title, content, link id, sender
 * avatar and the message and share types.
 */
package com.eltalin.base.network.entity.message;

import java.io.Serializable;

public class ChatRoomShareOption implements Serializable {
    private String strText;
    private String customImage;
    private String title;
    private String customContent;
    private String customId;
    private String headUrl;
    private String msgType;
    private String shareType;

    public void setStrText(String strText) {
        this.strText = strText;
    }

    public void setCustomImage(String customImage) {
        this.customImage = customImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    // the post a share carries
    private String dynamicId;

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    // the friend the room is shared with
    private String targetUid;

    public String getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public String getStrText() {
        return strText;
    }

    public String getTitle() {
        return title;
    }

    // the recent contacts page shares by message type, or hands the friend's name and avatar on
    private String userName;

    public String getMsgType() {
        return msgType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    // the friend chosen for a confession
    public String getUserName() {
        return userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    // a shared room's link, the sharing user and the room's type
    private String shareUrl;
    private String inviteEnterUid;
    private int chatRoomType;

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setInviteEnterUid(String inviteEnterUid) {
        this.inviteEnterUid = inviteEnterUid;
    }

    public void setChatRoomType(int chatRoomType) {
        this.chatRoomType = chatRoomType;
    }
}
