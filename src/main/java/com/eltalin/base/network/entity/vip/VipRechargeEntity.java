/*
 * A recharge option (api/... recharge lists): its id, the amount of coins it buys (num), the price
 * in yuan, an optional content text and whether it is the selected option.
 */
package com.eltalin.base.network.entity.vip;

public class VipRechargeEntity implements java.io.Serializable {
    private String id;
    private String num;
    private String price;
    private String content;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
