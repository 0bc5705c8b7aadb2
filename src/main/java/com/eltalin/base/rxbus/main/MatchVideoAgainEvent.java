/*
 * Asks the video match for another partner.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MatchVideoAgainEvent extends BaseBusEvent {
}
