/*
 * One flow record of the wallet's bill (api/user/purse/listFlowRecords): its day and time, the
 * day's message, the item, the other user, the amount and whether it is income. The list shows
 * each record as a row (item type 2) after a header row of its day (item type 1).
 */
package com.eltalin.base.network.entity.mine.wallet;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class WalletDetialList implements MultiItemEntity, Serializable {
    private String id;
    private String recordDay;
    private String recordTime;
    private String message;
    private String item;
    private String targetUsername;
    private String amount;
    private String type;
    private int itemType;

    /** A copy of the record shown as the given item type. */
    public static WalletDetialList copy(WalletDetialList from, int itemType) {
        WalletDetialList copy = new WalletDetialList();
        copy.id = from.id;
        copy.recordDay = from.recordDay;
        copy.recordTime = from.recordTime;
        copy.message = from.message;
        copy.item = from.item;
        copy.targetUsername = from.targetUsername;
        copy.amount = from.amount;
        copy.type = from.type;
        copy.itemType = itemType;
        return copy;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getId() {
        return id;
    }

    public String getRecordDay() {
        return recordDay;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getMessage() {
        return message;
    }

    public String getItem() {
        return item;
    }

    public String getTargetUsername() {
        return targetUsername;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
