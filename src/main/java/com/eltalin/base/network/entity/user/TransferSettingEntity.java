/*
 * The user's call transfer settings (api/set/getTransferSetting): the switches, the transfer
 * number, the rule and agreement texts, and the platform's numbers that the phonebook should keep
 * as one contact (poinInfo).
 */
package com.eltalin.base.network.entity.user;

import java.util.List;

public class TransferSettingEntity {
    private boolean openSwitch;
    private boolean allCallTransferSwitch;
    private boolean showAllCallTransferSwitch;
    private String transferNumber;
    private String ruleReminder;
    private String agreementContent;
    private String agreementUrl;
    private PoinInfo poinInfo;

    public static class PoinInfo {
        private String poinName;
        private String logoUrl;
        private String numbersUpdateTime;
        private List<String> numbers;

        public String getPoinName() {
            return poinName;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getNumbersUpdateTime() {
            return numbersUpdateTime;
        }

        public List<String> getNumbers() {
            return numbers;
        }
    }

    public boolean isOpenSwitch() {
        return openSwitch;
    }

    public boolean isAllCallTransferSwitch() {
        return allCallTransferSwitch;
    }

    public boolean isShowAllCallTransferSwitch() {
        return showAllCallTransferSwitch;
    }

    public String getTransferNumber() {
        return transferNumber;
    }

    public String getRuleReminder() {
        return ruleReminder;
    }

    public String getAgreementContent() {
        return agreementContent;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public PoinInfo getPoinInfo() {
        return poinInfo;
    }
}
