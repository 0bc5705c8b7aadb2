/*
 * Forwards unread message counts from the messaging layer to RxBus as
 * RongYunMessgaeUnreadStatusEvent. Errors are ignored, so subscribers keep the last count they
 * received.
 */
package com.eltalin.main;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.RongYunMessgaeUnreadStatusEvent;

import rd.MessageEventListener;

class UnreadCountListener implements MessageEventListener {
    final MainActivity activity;

    UnreadCountListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onUnreadCount(int i) {
        RxBus.getDefault().post(new RongYunMessgaeUnreadStatusEvent(i));
    }

    @Override
    public void onError(int code, String message) {
    }
}
