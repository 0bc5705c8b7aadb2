/*
 * Bus event: the call switches changed elsewhere; the personal center reloads them when shown again.
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class RefreshVoiceVideoSwitchEvent extends BaseBusEvent {
}
