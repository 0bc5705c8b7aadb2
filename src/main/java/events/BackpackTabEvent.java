/*
 * The gift panel turned to its backpack page; the backpack's tabs turn to the airdrop tab.
 */
package events;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class BackpackTabEvent extends BaseBusEvent {
}
