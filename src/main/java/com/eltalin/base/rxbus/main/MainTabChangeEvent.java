/*
 * Bus event: the menu changed: the main page rebuilds its tab bar.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MainTabChangeEvent extends BaseBusEvent {
}
