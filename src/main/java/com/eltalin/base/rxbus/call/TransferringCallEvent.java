/*
 * Bus event: a call is being transferred: the main page shows the transferring dialog.
 */
package com.eltalin.base.rxbus.call;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class TransferringCallEvent extends BaseBusEvent {
}
