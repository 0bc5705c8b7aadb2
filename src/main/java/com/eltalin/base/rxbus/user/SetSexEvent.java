/*
 * Bus event: the user's gender was set, with the reward that came with it (may be null).
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.user.UserReward;

public class SetSexEvent extends BaseBusEvent {
    private UserReward userReward;

    public SetSexEvent setUserReward(UserReward userReward) {
        this.userReward = userReward;
        return this;
    }

    public UserReward getUserReward() {
        return userReward;
    }
}
