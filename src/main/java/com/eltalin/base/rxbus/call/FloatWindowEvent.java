/*
 * The call came back from its floating window to the call page.
 */
package com.eltalin.base.rxbus.call;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class FloatWindowEvent extends BaseBusEvent {
}
