/*
 * Keeps this user's gift balances for the gift panels: the U-coin balance (umoney, also read as
 * ubi or plain balance), the canned balance and diamonds, loaded from the purse, lowered by sends
 * and raised by system top-ups. Every change posts UpdateUbiEvent so open panels redraw. It also
 * holds the gift last picked for sending (setSelfSendGiftInfo).
 */
package giftmanager;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.gift.UpdateUbiEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;

import android.os.SystemClock;

import com.eltalin.base.eventbus.gift.UpdateCansEvent;
import com.eltalin.base.eventbus.gift.UpdateDiamondEvent;
import com.eltalin.base.network.entity.chatroom.GiftBatterInfo;
import com.eltalin.base.network.entity.gift.Gift;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftBalanceManager {
    private static final GiftBalanceManager INSTANCE = new GiftBalanceManager();

    private double umoney;
    private String canned = "0";
    private double diamond;
    private SelfSendGiftInfo selfSendGiftInfo;

    public static GiftBalanceManager getInstance() {
        return INSTANCE;
    }

    /** Reads the purse from the server and posts UpdateUbiEvent with the new balances. */
    public void loadBalance() {
        BizLayer.getInstance().getGiftModule().getBalance(new AresSubscriber<Map<String, Object>>() {
            @Override
            protected void onSuccess(Map<String, Object> assets) {
                umoney = ((Number) assets.get("umoney")).doubleValue();
                canned = String.valueOf(assets.get("cans"));
                diamond = ((Number) assets.get("diamond")).doubleValue();
                activityUmoney = assets.get("activityUmoney") instanceof Number ? ((Number) assets.get("activityUmoney")).doubleValue() : 0;
                RxBus.getDefault().post(new UpdateUbiEvent());
                RxBus.getDefault().post(new UpdateCansEvent());
                RxBus.getDefault().post(new UpdateDiamondEvent());
            }
        });
    }

    public void refresh() {
        loadBalance();
    }

    public double getUmoney() {
        return umoney;
    }

    public double getBalance() {
        return umoney;
    }

    public double getUbiBalance() {
        return umoney;
    }

    public double getUmoneyBalance() {
        return umoney;
    }

    public void setBalance(double balance) {
        umoney = balance;
        RxBus.getDefault().post(new UpdateUbiEvent());
    }

    public void setUbiBalance(double balance) {
        setBalance(balance);
    }

    public void setUmoneyBalance(double balance) {
        setBalance(balance);
    }

    public String getCanned() {
        return canned;
    }

    public String getCansBalance() {
        return canned;
    }

    public void setCansBalance(String cans) {
        canned = cans;
        RxBus.getDefault().post(new UpdateCansEvent());
    }

    public double getDiamond() {
        return diamond;
    }

    public double getDiamondBalance() {
        return diamond;
    }

    public SelfSendGiftInfo getSelfSendGiftInfo() {
        return selfSendGiftInfo;
    }

    public void setSelfSendGiftInfo(SelfSendGiftInfo info) {
        selfSendGiftInfo = info;
    }

    /** Forgets the balances, the picked gift and its receivers (sign-out, leaving a room). */
    public void clear() {
        umoney = 0;
        canned = "0";
        diamond = 0;
        activityUmoney = 0;
        selfSendGiftInfo = null;
        sendTargets = new ArrayList<>();
    }

    // gift dialogs: the activity part of the U-coin balance (lucky gifts may not use it), the
    // room's balance, the bag (warehouse) counts, and the combo (batter) record of each gift sent,
    // alive for its combo time after the last send.
    private static final int PRIVATE_WAREHOUSE = 1;
    private static final int ROOM_WAREHOUSE = 2;
    private double activityUmoney;
    private final Map<Integer, List<Gift>> warehouses = new HashMap<>();
    private final Map<Integer, GiftBatterInfo> batterInfos = new HashMap<>();

    public double getActivityUmoney() {
        return activityUmoney;
    }

    public double getActivityUmoneyBalance() {
        return activityUmoney;
    }

    /** The room's gifts are paid in diamonds: the room balance is the diamond balance. */
    public double getRoomBalance() {
        return diamond;
    }

    public void setRoomBalance(double balance) {
        diamond = balance;
        RxBus.getDefault().post(new UpdateDiamondEvent());
    }

    /** Reads the purse again; the room's gift panel redraws its diamonds and cans from it. */
    public void refreshDiamondBalance() {
        loadBalance();
    }

    public void refreshCansBalance() {
        loadBalance();
    }

    public int getPrivateWarehouse() {
        return PRIVATE_WAREHOUSE;
    }

    public int getRoomWarehouse() {
        return ROOM_WAREHOUSE;
    }

    /** The bag the gift panel sends from: the user's own. */
    public int getBagType() {
        return PRIVATE_WAREHOUSE;
    }

    /** Puts the bag's groups into a warehouse, gift by gift. */
    public void setWarehouse(int warehouse, List<com.eltalin.base.network.entity.gift.GiftListResponse> groups) {
        List<Gift> gifts = new ArrayList<>();
        for (com.eltalin.base.network.entity.gift.GiftListResponse group : groups) {
            if (group.getList() != null) {
                gifts.addAll(group.getList());
            }
        }
        warehouses.put(warehouse, gifts);
    }

    /** The bag entry of a gift (by its gift id), or null when the warehouse has none. */
    public Gift getBagGift(int warehouse, int giftId) {
        List<Gift> gifts = warehouses.get(warehouse);
        if (gifts != null) {
            for (Gift gift : gifts) {
                if (gift.getGift() == giftId) {
                    return gift;
                }
            }
        }
        return null;
    }

    /** Takes num of a gift out of a warehouse. */
    public void consumeWarehouseGift(int warehouse, int giftId, int num) {
        Gift gift = getBagGift(warehouse, giftId);
        if (gift != null) {
            gift.setCounts(Math.max(0, gift.getCounts() - num));
        }
    }

    /** The gift's combo record with the time left, or null once its combo time has passed. */
    public GiftBatterInfo getBatterInfo(int giftId) {
        GiftBatterInfo info = batterInfos.get(giftId);
        if (info == null) {
            return null;
        }
        long left = info.getTime() - (SystemClock.uptimeMillis() - info.getSaveTime());
        if (left <= 0) {
            batterInfos.remove(giftId);
            return null;
        }
        info.setTime((int) left);
        info.setSaveTime(SystemClock.uptimeMillis());
        return info;
    }

    public GiftBatterInfo getGiftBatterInfo(int giftId) {
        return getBatterInfo(giftId);
    }

    /** Keeps the combo record of a send; its time counts from now. */
    public void saveGiftBatterInfo(GiftBatterInfo info, com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo giftInfo, String roomId) {
        info.setSaveTime(SystemClock.uptimeMillis());
        batterInfos.put(info.getGiftId(), info);
    }

    /** Drops the combo records whose time has passed. */
    public void loadBatterInfo() {
        for (Integer giftId : new ArrayList<>(batterInfos.keySet())) {
            getBatterInfo(giftId);
        }
    }

    // the receivers picked in the room's gift panel for the send under way
    private List<com.eltalin.base.network.entity.chatroom.SendGiftPerson> sendTargets = new ArrayList<>();

    public void setSendTargets(List<com.eltalin.base.network.entity.chatroom.SendGiftPerson> targets) {
        sendTargets = targets;
    }

    public List<com.eltalin.base.network.entity.chatroom.SendGiftPerson> getSendTargets() {
        return sendTargets;
    }
}
