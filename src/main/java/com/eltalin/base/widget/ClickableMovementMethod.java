/*
 * Lets the tappable spans of a message line (a mention, a link) take taps, like LinkMovementMethod,
 * one instance for all lines.
 */
package com.eltalin.base.widget;

import android.text.method.LinkMovementMethod;

public class ClickableMovementMethod extends LinkMovementMethod {
    private static ClickableMovementMethod instance;

    public static ClickableMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableMovementMethod();
        }
        return instance;
    }
}
