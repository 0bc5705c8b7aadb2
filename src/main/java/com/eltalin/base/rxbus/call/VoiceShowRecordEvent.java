/*
 * Asks the open chat to show its voice recording panel.
 */
package com.eltalin.base.rxbus.call;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class VoiceShowRecordEvent extends BaseBusEvent {
}
