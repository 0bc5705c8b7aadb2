/*
 * Bus event: opens the user's income page.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MainMyIncomeEvent extends BaseBusEvent {
}
