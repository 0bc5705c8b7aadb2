/*
 * A seat animation waiting for its seat's view (the seat adapter queues them until the seat is laid out).
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class SVGALoadEvent extends BaseBusEvent {
}
