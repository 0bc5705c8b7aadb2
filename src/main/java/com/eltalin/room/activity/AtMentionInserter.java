/*
 * Appends an @-mention of a user's nickname to the room's input text and reopens the input with
 * that text.
 */
package com.eltalin.room.activity;

import android.text.TextUtils;

import com.eltalin.base.rxbus.chatroom.AltUserEvent;

class AtMentionInserter implements Runnable {
    final GameRoomActivity activity;
    final AltUserEvent event;

    AtMentionInserter(GameRoomActivity activity, AltUserEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        String current = GameRoomActivity.getInputEditText(activity).getText().toString();
        String nick = event.getNickName();
        // strip bidirectional override characters from the nickname
        if (nick.contains("\u202e")) {
            nick = nick.replace("\u202e", "");
        }
        if (nick.contains("\u202d")) {
            nick = nick.replace("\u202d", "");
        }
        if (!TextUtils.isEmpty(current)) {
            // Tabs separate the mention from earlier text. For example, "hi" and nick "Bo" become
            // "hi\t@Bo\t", while empty input gives "@Bo\t".
            current = current + "\t@" + nick + "\t";
        } else {
            current = "@" + nick + "\t";
        }
        activity.showInputWithText(current);
    }
}
