/*
 * Bus event: the voice/video switches changed.
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class SetViceoEvent extends BaseBusEvent {
}
