/*
 * The app's side of the IM connection and its conversations. init keeps the application context
 * (main process only); connect opens the connection for the signed-in user, whose IM token the
 * login stores under "im_token". The IM client itself (RongCloud) comes in with the message part.
 */
package com.eltalin.message;

import android.content.Context;
import android.text.TextUtils;

import util.AresLogger;
import util.PreferenceStore;

public class ConversationActions {
    private static final ConversationActions instance = new ConversationActions();
    private Context context;

    public static ConversationActions getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void connect() {
        String token = PreferenceStore.getInstance().getString("im_token", "");
        if (context == null || TextUtils.isEmpty(token)) {
            AresLogger.log("ConversationActions", "no IM token, not connecting");
            return;
        }
        AresLogger.log("ConversationActions", "IM client not in the build yet, not connecting");
    }
}
