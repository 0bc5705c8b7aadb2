/*
 * Whether the video-show income prompt shows, with its tip.
 */
package com.eltalin.base.network.entity;

public class IncomeEntity {
    private boolean showIncome;
    private String tips;

    public boolean isShowIncome() {
        return showIncome;
    }

    public void setShowIncome(boolean showIncome) {
        this.showIncome = showIncome;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
