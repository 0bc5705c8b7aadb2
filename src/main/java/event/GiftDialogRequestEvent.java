/*
 * Asks the open chat to show its gift panel.
 */
package event;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class GiftDialogRequestEvent extends BaseBusEvent {
}
