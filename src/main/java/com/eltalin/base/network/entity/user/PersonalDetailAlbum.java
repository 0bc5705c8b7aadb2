/*
 * A photo of a user's album: its id (-1: a virtual entry) and address.
 */
package com.eltalin.base.network.entity.user;

public class PersonalDetailAlbum implements java.io.Serializable {
    private int picId;
    private String picUrl;

    public int getPicId() {
        return picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    // the editor's photo wall (audit status: -2 the add tile, 0 in review, 1 passed; the entry of the current avatar)
    private int auditStatus;
    private boolean defaultAvatar;
    private String currentAvatar;

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public boolean isDefaultAvatar() {
        return defaultAvatar;
    }

    public String getCurrentAvatar() {
        return currentAvatar;
    }
}
