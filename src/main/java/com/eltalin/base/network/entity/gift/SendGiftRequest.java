/*
 * The request body of a gift send.
 */
package com.eltalin.base.network.entity.gift;

public class SendGiftRequest implements java.io.Serializable {
    /** The gift id, sent as a string. */
    private String amount;
    private String incomeUid;
    private int num;
    private int isWareHouse;
    private int tabId;

    public void setAmount(String amount) { this.amount = amount; }
    public void setIncomeUid(String incomeUid) { this.incomeUid = incomeUid; }
    public void setNum(int num) { this.num = num; }
    public void setIsWareHouse(int isWareHouse) { this.isWareHouse = isWareHouse; }
    public void setTabId(int tabId) { this.tabId = tabId; }

    // read by fastjson when the body is written
    public String getAmount() { return amount; }
    public String getIncomeUid() { return incomeUid; }
    public int getNum() { return num; }
    public int getIsWareHouse() { return isWareHouse; }
    public int getTabId() { return tabId; }
}
