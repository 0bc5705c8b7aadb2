/*
 * Base type of the events that screens observe on RxBus.
 */
package com.eltalin.base.eventbus.base;

public class BaseBusEvent {
}
