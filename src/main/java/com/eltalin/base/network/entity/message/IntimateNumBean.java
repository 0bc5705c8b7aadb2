/*
 * The intimacy between two users: value, label icon and what each level unlocks. Passed as a Serializable.
 */
package com.eltalin.base.network.entity.message;

import java.io.Serializable;
import java.util.List;

public class IntimateNumBean implements Serializable {
    private float newIntimateNum;
    private String labelIcon;
    private List<IntimateNumTextListDTO> intimateNumTextList;

    public float getNewIntimateNum() {
        return newIntimateNum;
    }

    public void setNewIntimateNum(float newIntimateNum) {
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

    // what the chat reads with the intimacy (the partner's income, the address shown, call tips, quick
    // words, whether the intimacy unlocked the chat, voice messages one may hear, the intimacy as text)
    private String targetIncome;
    private boolean selfAddressPrivilege;
    private String selfAddressStr;
    private boolean showInviteCallIcon;
    private boolean callVideoTips;
    private boolean showInviteCallChat;
    private java.util.List<String> quickWords;
    private boolean unlock;
    private int canHearVoiceTimes;
    private String num;

    public String getTargetIncome() {
        return targetIncome;
    }

    public void setTargetIncome(String targetIncome) {
        this.targetIncome = targetIncome;
    }

    public boolean isSelfAddressPrivilege() {
        return selfAddressPrivilege;
    }

    public String getSelfAddressStr() {
        return selfAddressStr;
    }

    public boolean isShowInviteCallIcon() {
        return showInviteCallIcon;
    }

    public boolean isCallVideoTips() {
        return callVideoTips;
    }

    public boolean isShowInviteCallChat() {
        return showInviteCallChat;
    }

    public java.util.List<String> getQuickWords() {
        return quickWords;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public int getCanHearVoiceTimes() {
        return canHearVoiceTimes;
    }

    public String getNum() {
        return num;
    }
}
