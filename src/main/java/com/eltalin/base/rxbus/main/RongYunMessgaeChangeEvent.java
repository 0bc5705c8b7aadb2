/*
 * Posted when IM messages were removed or read in bulk (messages cleared, receipts handled), so the
 * conversation lists reload.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class RongYunMessgaeChangeEvent extends BaseBusEvent {
}
