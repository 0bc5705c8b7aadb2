/*
 * Asks whether the user follows userId.
 */
package com.eltalin.base.network.entity.message;

public class IsFollowRequest {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
