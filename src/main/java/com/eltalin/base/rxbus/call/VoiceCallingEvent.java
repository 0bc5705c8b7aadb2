/*
 * The peer is in another call (server code 336 on the price request).
 */
package com.eltalin.base.rxbus.call;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class VoiceCallingEvent extends BaseBusEvent {
}
