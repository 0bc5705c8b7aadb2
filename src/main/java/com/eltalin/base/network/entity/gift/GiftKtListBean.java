/*
 * A gift an airdrop may drop: its name, icon, worth in diamonds and chance (percent).
 */
package com.eltalin.base.network.entity.gift;

public class GiftKtListBean {
    private String name;
    private String icon;
    private double price;
    private double rate;

    public String getName() { return name; }
    public String getIcon() { return icon; }
    public double getPrice() { return price; }
    public double getRate() { return rate; }
}
