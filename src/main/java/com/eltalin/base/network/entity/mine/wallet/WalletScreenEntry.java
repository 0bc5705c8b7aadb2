/*
 * One filter of the wallet's bill (api/user/purse/getFilterList): its id, sent with the list
 * request, its name, and whether the filter dialog shows it checked.
 */
package com.eltalin.base.network.entity.mine.wallet;

public class WalletScreenEntry {
    private String id;
    private String filterName;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getFilterName() {
        return filterName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
