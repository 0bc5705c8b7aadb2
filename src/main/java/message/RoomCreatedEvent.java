/*
 * Bus event: the user's chat room was created (CreateNewRoomActivity posts it; the room tab
 * fetches the own room again).
 */
package message;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class RoomCreatedEvent extends BaseBusEvent {
}
