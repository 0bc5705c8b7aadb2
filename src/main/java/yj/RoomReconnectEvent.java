/*
 * Bus event: the room's IM chat room was joined again after a lost connection.
 */
package yj;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class RoomReconnectEvent extends BaseBusEvent {
}
