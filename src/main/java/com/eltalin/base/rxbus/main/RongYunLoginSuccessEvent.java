/*
 * Posted when the IM connection of the signed-in user is open.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class RongYunLoginSuccessEvent extends BaseBusEvent {
}
