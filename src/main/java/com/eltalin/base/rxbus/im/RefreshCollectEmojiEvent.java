/*
 * Bus event: the collected emojis changed; the collected-emoji grids reload.
 */
package com.eltalin.base.rxbus.im;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class RefreshCollectEmojiEvent extends BaseBusEvent {
}
