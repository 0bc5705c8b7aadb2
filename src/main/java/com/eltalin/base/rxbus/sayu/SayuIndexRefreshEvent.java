/*
 * The home tab was pulled to refresh; position is the page that was shown.
 */
package com.eltalin.base.rxbus.sayu;

public class SayuIndexRefreshEvent extends com.eltalin.base.eventbus.base.BaseBusEvent {
    private final int position;

    public SayuIndexRefreshEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
