/*
 * Bus event: closes the main page.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class AppFinishEvent extends BaseBusEvent {
}
