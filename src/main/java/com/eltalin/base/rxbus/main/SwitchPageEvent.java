/*
 * Asks a page to switch to a tab: type names the page (main tabs, find, messages), index the tab.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class SwitchPageEvent extends BaseBusEvent {
    public static final String PAGE_MAIN = "page_main";
    public static final String PAGE_FIND = "page_find";
    public static final String PAGE_FIND_VOICE_VIDEO = "page_find_voice_video";
    public static final String PAGE_MSG = "page_msg";
    public static final String PAGE_MSG_LIST = "page_msg_list";

    public String type;
    public int index;

    public SwitchPageEvent(String type, int index) {
        this.type = type;
        this.index = index;
    }
}
