/*
 * Bus event: shows the seven-day task.
 */
package com.eltalin.base.rxbus.sayu;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class SevenDayTaskEvent extends BaseBusEvent {
}
