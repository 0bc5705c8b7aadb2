/*
 * The quick words to show above the chat input.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ShowShortcutsEvent extends BaseBusEvent {
    private java.util.List<String> words;

    public ShowShortcutsEvent(java.util.List<String> words) {
        this.words = words;
    }

    public java.util.List<String> getWords() {
        return words;
    }
}
