/*
 * Posted when the profile page's header collapsed under its title bar.
 */
package com.eltalin.base.rxbus.user;

public class TitleBarScrollEvent extends com.eltalin.base.eventbus.base.BaseBusEvent {
}
