/*
 * Posted when the server refuses the session (401/403/406): the app signs out. Type 0 (the server's
 * refusal or a sign-out) returns to the login page with the content as its reason; the account
 * screens post 1 and 2 after closing the account.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ExitAppEvent extends BaseBusEvent {
    private int type;
    private String content;

    public ExitAppEvent() {
    }

    public ExitAppEvent(int type) {
        this.type = type;
    }

    public ExitAppEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
