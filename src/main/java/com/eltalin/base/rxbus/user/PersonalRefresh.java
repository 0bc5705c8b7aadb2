/*
 * Posted when the signed-in user's profile changed: the profile page loads it again.
 */
package com.eltalin.base.rxbus.user;

public class PersonalRefresh extends com.eltalin.base.eventbus.base.BaseBusEvent {
}
