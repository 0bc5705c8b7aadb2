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
                RxBus.getDefault().post(new UpdateUbiEvent());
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

    /** Forgets the balances and the picked gift (sign-out, leaving a room). */
    public void clear() {
        umoney = 0;
        canned = "0";
        diamond = 0;
        selfSendGiftInfo = null;
    }
}
