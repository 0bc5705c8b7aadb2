/*
 * Asks the posts list to refresh (after a post was published).
 */
package com.eltalin.base.rxbus.dynamic;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class DynamicRefresh extends BaseBusEvent {
}
