/*
 * Bus event: a room PK's random match timed out (room event 49), so the invite dialog's match button is enabled again.
 */
package yj;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MatchTimeoutEvent extends BaseBusEvent {
}
