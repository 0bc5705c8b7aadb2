/*
 * Posted when the server refuses the session (401/403/406): the app signs out.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ExitAppEvent extends BaseBusEvent {
}
