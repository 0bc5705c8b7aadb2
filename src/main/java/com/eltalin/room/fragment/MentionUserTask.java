/*
 * Appends an @mention of the event's user to the chat input and reopens the input showing that
 * text. It runs as a task built from the fragment and the mention event.
 */
package com.eltalin.room.fragment;

import android.text.TextUtils;

import com.eltalin.base.rxbus.chatroom.AltUserEvent;

//开始@
class MentionUserTask implements Runnable {
    final AltUserEvent event;
    final ChatRoomBtFragment fragment;

    MentionUserTask(ChatRoomBtFragment fragment, AltUserEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        String currentText = fragment.inputEditText.getText().toString();
        //屏蔽所有昵称中的 rlo或者lro
        String nickName = event.getNickName();
        // Removes bidirectional override characters, so a nickname cannot flip the display
        // direction of the rest of the input.
        if (nickName != null && nickName.contains("\u202e")) {
            nickName = nickName.replace("\u202e", "");
        }
        if (nickName != null && nickName.contains("\u202d")) {
            nickName = nickName.replace("\u202d", "");
        }
        // For example, input "hi" with nickname Bob becomes "hi @Bob ", and an empty input becomes
        // "@Bob ".
        if (!TextUtils.isEmpty(currentText)) {
            currentText += " @" + nickName + " ";
        } else {
            currentText = "@" + nickName + " ";
        }
        fragment.showInputWithText(currentText);
    }
}
