/*
 * Asks the open chat to show its quick message (say hi) dialog.
 */
package event;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class QuickMessageRequestEvent extends BaseBusEvent {
}
