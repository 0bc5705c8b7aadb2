/*
 * Bus event: a room that the user was already in was joined again (its screen reopened).
 */
package events;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class JoinRoomEvent extends BaseBusEvent {
}
