/*
 * Asks for the IM connection to be (re)opened with the signed-in user's token.
 */
package com.eltalin.base.rxbus.im;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class RongYunLoginEvent extends BaseBusEvent {
}
