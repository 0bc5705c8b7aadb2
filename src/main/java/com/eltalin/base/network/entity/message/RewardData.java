/*
 * The reward a gift send won: its multiple and the coin-drop animation.
 */
package com.eltalin.base.network.entity.message;

public class RewardData implements java.io.Serializable {
    private int multiple;
    private String coinDropUrl;

    public int getMultiple() { return multiple; }
    public String getCoinDropUrl() { return coinDropUrl; }

    // the lucky gift's reward effect (SVGA), played by the gift animation view
    private String rewardEffectUrl;

    public String getRewardEffectUrl() { return rewardEffectUrl; }
}
