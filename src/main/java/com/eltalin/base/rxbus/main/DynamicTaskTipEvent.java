/*
 * Bus event: the moments tab was selected: show its task tip.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class DynamicTaskTipEvent extends BaseBusEvent {
}
