/*
 * Server data: whether a new user gets the free coins pop-up, and its texts.
 */
package com.eltalin.base.network.entity.main;

import java.io.Serializable;

public class FreeCoinPopEntity implements Serializable {
    private boolean whetherToPopUp;
    private PromptInfo promptInfo;

    public boolean getWhetherToPopUp() {
        return whetherToPopUp;
    }

    public PromptInfo getPromptInfo() {
        return promptInfo;
    }

    public static class PromptInfo implements Serializable {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
