/*
 * Posted by the visitor tabs when a visitor tries an action that needs the privacy consent.
 */
package com.eltalin.base.eventbus;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ShowLoginTipsDialogEvent extends BaseBusEvent {
}
