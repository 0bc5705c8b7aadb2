/*
 * The answer of the follow-status request of a user.
 */
package com.eltalin.base.network.entity.message;

public class FollowUserStatusRequest implements java.io.Serializable {
    // the follow request (api/user/relation/followuser): the users, and 1 follow / 0 unfollow
    private java.util.List<String> uidRels;
    private int status;

    public java.util.List<String> getUidRels() {
        return uidRels;
    }

    public void setUidRels(java.util.List<String> uidRels) {
        this.uidRels = uidRels;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
