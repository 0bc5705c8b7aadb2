/*
 * The user's wallet (api/user/purse/assets): the U coin, diamond, heart and star (U coin heart)
 * balances, the cans with their rule and the page they open, whether the user is a seiyuu (a voice
 * host, who earns hearts), and the automatic exchange switches (non-zero on).
 */
package com.eltalin.base.network.entity.mine.wallet;

public class WalletEntry {
    private Balance assetsCoinU;
    private Balance assetsDiamond;
    private Balance heartNum;
    private Balance uCoinHeartNum;
    private String cans;
    private String cansRule;
    private String jumpRoute;
    private boolean seiyuu;
    private int autoExchangeHeartSwith;
    private int autoExchangeUCoinHeartSwith;
    private boolean displayAutoSwitch;
    private boolean displayManualExchangButton;

    /** One balance. */
    public static class Balance {
        public long balance;
    }

    // the recharge offer the gift panel names (0 none, 1 first recharge, 2 discount)
    private boolean firstRecharge;
    private int showRecharge;

    public boolean isFirstRecharge() {
        return firstRecharge;
    }

    public int getShowRecharge() {
        return showRecharge;
    }

    public Balance getAssetsCoinU() {
        return assetsCoinU;
    }

    public Balance getAssetsDiamond() {
        return assetsDiamond;
    }

    public Balance getHeartNum() {
        return heartNum;
    }

    public Balance getuCoinHeartNum() {
        return uCoinHeartNum;
    }

    public String getCans() {
        return cans;
    }

    public String getCansRule() {
        return cansRule;
    }

    public String getJumpRoute() {
        return jumpRoute;
    }

    public boolean isSeiyuu() {
        return seiyuu;
    }

    public int getAutoExchangeHeartSwith() {
        return autoExchangeHeartSwith;
    }

    public int getAutoExchangeUCoinHeartSwith() {
        return autoExchangeUCoinHeartSwith;
    }

    public boolean getDisplayAutoSwitch() {
        return displayAutoSwitch;
    }

    public boolean getDisplayManualExchangButton() {
        return displayManualExchangButton;
    }
}
