/*
 * Bus event: the room's more menu asked for the room's share sheet.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ShowShareDialogEvent extends BaseBusEvent {
}
