/*
 * Asks the open chat screen to close.
 */
package com.eltalin.base.rxbus.im;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ImClosePageEvent extends BaseBusEvent {
}
