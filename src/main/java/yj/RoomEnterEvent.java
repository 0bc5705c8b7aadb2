/*
 * Bus event: the user entered the room's IM chat room, so the room screen adds its notice and announcement.
 */
package yj;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class RoomEnterEvent extends BaseBusEvent {
}
