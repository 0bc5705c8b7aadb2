/*
 * A call order was created: a call is starting.
 */
package com.eltalin.base.rxbus.call;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class StartCallingEvent extends BaseBusEvent {
}
