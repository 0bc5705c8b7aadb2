/*
 * The intimacy between two users: value, label icon and what each level unlocks. Passed as a Serializable.
 */
package com.eltalin.base.network.entity.message;

import java.io.Serializable;
import java.util.List;

public class IntimateNumBean implements Serializable {
    private String newIntimateNum;
    private String labelIcon;
    private List<IntimateNumTextListDTO> intimateNumTextList;

    public String getNewIntimateNum() {
        return newIntimateNum;
    }

    public void setNewIntimateNum(String newIntimateNum) {
        this.newIntimateNum = newIntimateNum;
    }

    public String getLabelIcon() {
        return labelIcon;
    }

    public void setLabelIcon(String labelIcon) {
        this.labelIcon = labelIcon;
    }

    public List<IntimateNumTextListDTO> getIntimateNumTextList() {
        return intimateNumTextList;
    }

    public void setIntimateNumTextList(List<IntimateNumTextListDTO> intimateNumTextList) {
        this.intimateNumTextList = intimateNumTextList;
    }

    public static class IntimateNumTextListDTO implements Serializable {
        private String text;
        private boolean unLock;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isUnLock() {
            return unLock;
        }

        public void setUnLock(boolean unLock) {
            this.unLock = unLock;
        }
    }
}
