/*
 * Bus event: the user's sayu review passed: offer to turn voice calls on.
 */
package com.eltalin.base.rxbus.sayu;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class SayuPassedEvent extends BaseBusEvent {
}
