/*
 * Bus event: the profile was completed: real-name state may change.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class RealNameAuthEvent extends BaseBusEvent {
}
