/*
 * The love radar was switched on elsewhere (the match radar screen): the home tab turns it on.
 */
package com.eltalin.base.rxbus.sayu;

public class RadarEvent extends com.eltalin.base.eventbus.base.BaseBusEvent {
}
