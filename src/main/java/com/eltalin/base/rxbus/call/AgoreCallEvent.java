/*
 * A call started elsewhere: the match screens release their engine and close.
 */
package com.eltalin.base.rxbus.call;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class AgoreCallEvent extends BaseBusEvent {
}
