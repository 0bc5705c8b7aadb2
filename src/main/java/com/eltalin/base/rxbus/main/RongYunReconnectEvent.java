/*
 * Bus event: the IM connection came back after a loss, so a room screen enters its room again.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class RongYunReconnectEvent extends BaseBusEvent {
}
