/*
 * Bus event: the moments tab was tapped again: scroll to the top.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class DynamicTopEvent extends BaseBusEvent {
}
