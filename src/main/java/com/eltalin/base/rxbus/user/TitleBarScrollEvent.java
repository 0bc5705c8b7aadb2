/*
 * The profile page's title bar scrolled: the personal post list reports what is now in view.
 */
package com.eltalin.base.rxbus.user;

public class TitleBarScrollEvent extends com.eltalin.base.eventbus.base.BaseBusEvent {
}
