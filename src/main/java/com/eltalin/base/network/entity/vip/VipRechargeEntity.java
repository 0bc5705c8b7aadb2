/*
 * An amount on the recharge lists (U coins or SVIP): id, U coins, price, description; select marks the picked one.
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

    public void setId(String id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
