/*
 * A skill application was sent for review: the skill pages read their skills again.
 */
package com.eltalin.base.eventbus.call;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class RefreshSkillOpenEvent extends BaseBusEvent {
}
