/*
 * Bus event: the main page opened: login screens close.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class LoginCloseEvent extends BaseBusEvent {
}
