/*
 * Bus event: the user's real-name certification succeeded.
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class UserCertificationSuccessEvent extends BaseBusEvent {
}
