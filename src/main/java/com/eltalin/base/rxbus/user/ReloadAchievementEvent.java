/*
 * The user's achievements changed: the medal views reload.
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ReloadAchievementEvent extends BaseBusEvent {

    public ReloadAchievementEvent() {
    }
}
