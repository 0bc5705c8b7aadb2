/*
 * A user followed or unfollowed somewhere in the app, for the lists showing that user.
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class FollowStatusChangeEvent extends BaseBusEvent {
    private String userId;
    private boolean follow;

    public FollowStatusChangeEvent(String userId, boolean follow) {
        this.userId = userId;
        this.follow = follow;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFollow() {
        return follow;
    }
}
