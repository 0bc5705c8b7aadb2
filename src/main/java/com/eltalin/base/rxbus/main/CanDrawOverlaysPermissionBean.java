/*
 * Bus event: asks the main page to check the overlay permission.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class CanDrawOverlaysPermissionBean extends BaseBusEvent {
}
