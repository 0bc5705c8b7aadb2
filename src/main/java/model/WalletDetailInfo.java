/*
 * One row of a wallet record's detail page: a label and its value.
 */
package model;

public class WalletDetailInfo {
    private final String label;
    private final String income;

    public WalletDetailInfo(String label, String income) {
        this.label = label;
        this.income = income;
    }

    public String getLabel() {
        return label;
    }

    public String getIncome() {
        return income;
    }
}
