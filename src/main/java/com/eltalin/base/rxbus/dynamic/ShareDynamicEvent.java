/*
 * An action of a post's more-menu for the lists to carry out (type: 600 share, 601 report, 602 pin, 603 unpin, 605 delete, 607 a comment deleted).
 */
package com.eltalin.base.rxbus.dynamic;

public class ShareDynamicEvent extends com.eltalin.base.eventbus.base.BaseBusEvent {
    public int type;
    public String dynamicId;
    public boolean isTop;
    public String uid;

    public ShareDynamicEvent(int type) {
        this.type = type;
    }
}
