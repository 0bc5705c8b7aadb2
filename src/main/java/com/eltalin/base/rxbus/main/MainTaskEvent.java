/*
 * Bus event: runs the next task of the main page's start queue.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MainTaskEvent extends BaseBusEvent {
}
