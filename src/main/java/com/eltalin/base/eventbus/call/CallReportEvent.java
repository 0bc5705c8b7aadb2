/*
 * Asks the call page to open the report page for the peer.
 */
package com.eltalin.base.eventbus.call;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class CallReportEvent extends BaseBusEvent {
}
