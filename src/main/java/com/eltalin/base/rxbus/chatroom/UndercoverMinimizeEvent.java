/*
 * Bus event: the undercover game's panel was minimized (its dialog closed while the game goes on).
 */
package com.eltalin.base.rxbus.chatroom;

import android.app.Dialog;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class UndercoverMinimizeEvent extends BaseBusEvent {
    private final Dialog dialog;

    public UndercoverMinimizeEvent(Dialog dialog) {
        this.dialog = dialog;
    }
}
