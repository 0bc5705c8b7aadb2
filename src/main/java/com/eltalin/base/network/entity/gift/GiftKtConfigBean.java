/*
 * One kind of airdrop: its type (constant.AirdropType), the price per drop in diamonds and the gifts it may drop.
 */
package com.eltalin.base.network.entity.gift;

import java.util.List;

public class GiftKtConfigBean {
    private int type;
    private double price;
    private List<GiftKtListBean> giftList;

    public int getType() { return type; }
    public double getPrice() { return price; }
    public List<GiftKtListBean> getGiftList() { return giftList; }
}
