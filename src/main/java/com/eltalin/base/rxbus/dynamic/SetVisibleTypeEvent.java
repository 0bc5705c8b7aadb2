/*
 * A post's new visibility, chosen in its more-menu.
 */
package com.eltalin.base.rxbus.dynamic;

public class SetVisibleTypeEvent extends com.eltalin.base.eventbus.base.BaseBusEvent {
    public int visibleType;
    public String dynamicId;


    public SetVisibleTypeEvent(int visibleType) {
        this.visibleType = visibleType;
    }
}
