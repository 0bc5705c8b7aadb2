/*
 * The IM conversations changed (pinned users, new messages): the lists reload.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class RongYunMessgaeChangeEvent extends BaseBusEvent {
}
