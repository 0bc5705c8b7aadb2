/*
 * Bus event: asks the call screens to open their call dialog.
 */
package com.eltalin.base.rxbus.call;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class OpenCallDialogEvent extends BaseBusEvent {
}
