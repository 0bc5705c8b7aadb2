/*
 * Holds one purchasable goods item as plain fields with getters and setters. By extending
 * OptionalEntity it also carries a check flag, so a list of these can sit in OptionalList to track
 * which item is picked. Prices, counts and the product id are kept as strings exactly as set, with
 * no parsing or validation here.
 */
package com.eltalin.base.network.entity.goods;

/**
 * Most setters return this, so values can be chained, as in new
 * GoodsEntity().setGoodsName(n).setMoney(m). setEnableTimes, setOneDayPrice and setShowNum return
 * void, so a chain must end at them.
 */
public class GoodsEntity extends OptionalEntity {
    /**
     * The int fields enableTimes and goodsType read 0 until set, so an explicit 0 cannot be told
     * apart from a value that was never set.
     */
    private int enableTimes;
    private String goodsDesc;
    private String goodsName;
    private int goodsType;
    private String imgTag;
    /**
     * money and originalPrice are separate strings, so any comparison or arithmetic between them
     * is left to the caller, which must parse both first and handle null or non-numeric text.
     */
    private String money;
    private String num;
    private String oneDayPrice;
    private String originalPrice;
    private String productId;
    private String showNum;
    private String textTag;

    public int getEnableTimes() {
        return enableTimes;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public String getImgTag() {
        return imgTag;
    }

    public String getMoney() {
        return money;
    }

    public String getNum() {
        return num;
    }

    public String getOneDayPrice() {
        return oneDayPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getShowNum() {
        return showNum;
    }

    public String getTextTag() {
        return textTag;
    }

    public void setEnableTimes(int enableTimes) {
        this.enableTimes = enableTimes;
    }

    public GoodsEntity setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
        return this;
    }

    public GoodsEntity setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    public GoodsEntity setGoodsType(int goodsType) {
        this.goodsType = goodsType;
        return this;
    }

    public GoodsEntity setImgTag(String imgTag) {
        this.imgTag = imgTag;
        return this;
    }

    public GoodsEntity setMoney(String money) {
        this.money = money;
        return this;
    }

    public GoodsEntity setNum(String num) {
        this.num = num;
        return this;
    }

    public void setOneDayPrice(String oneDayPrice) {
        this.oneDayPrice = oneDayPrice;
    }

    public GoodsEntity setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
        return this;
    }

    public GoodsEntity setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public GoodsEntity setTextTag(String textTag) {
        this.textTag = textTag;
        return this;
    }
}
