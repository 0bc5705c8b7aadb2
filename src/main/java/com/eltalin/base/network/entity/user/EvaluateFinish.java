/*
 * Posted when a call evaluation is done.
 */
package com.eltalin.base.network.entity.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class EvaluateFinish extends BaseBusEvent {
}
