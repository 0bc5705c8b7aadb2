/*
 * Ignores the Boolean it receives and always posts MainTaskEvent, so any boolean result moves the
 * main-screen task chain forward.
 */
package com.eltalin.main;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.MainTaskEvent;

import io.reactivex.functions.Consumer;

class TaskRefreshConsumer implements Consumer<Boolean> {
    final MainActivity activity;

    TaskRefreshConsumer(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void accept(Boolean bool) {
        RxBus.getDefault().post(new MainTaskEvent());
    }
}
