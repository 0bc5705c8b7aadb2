/*
 * Sends an @-mention of the event's user to the chat through the activity. If the input box has
 * text, that text comes first, then a tab, "@", the nickname and another tab. With an empty box
 * only the mention and the tab are sent.
 */
package com.eltalin.room.activity;

import android.text.TextUtils;

import com.eltalin.base.rxbus.chatroom.AltUserEvent;

 class AtUserRunnable implements Runnable {

        final AltUserEvent altUserEvent;

        final LiveChatRoomActivity activity;

        AtUserRunnable(LiveChatRoomActivity activity, AltUserEvent event) {
            this.activity = activity;
            this.altUserEvent = event;
        }

        @Override
        public void run() {
            String editInputText = LiveChatRoomActivity.getInputEditText(activity).getText().toString();
            String userName = altUserEvent.getNickName();
            if (userName.contains("\u202e")){
                userName = userName.replace("\u202e", "");
            }
            if (userName.contains("\u202d")){
                userName = userName.replace("\u202d", "");
            }
            // For example, input "hi" and nickname "abc" send "hi\t@abc\t"; an empty input sends
            // "@abc\t".
            if (!TextUtils.isEmpty(editInputText)){
                activity.sendChatMessage(editInputText + "\t" + "@" + userName + "\t");
            } else {
                activity.sendChatMessage("@" + userName + "\t");
            }
        }
    }
