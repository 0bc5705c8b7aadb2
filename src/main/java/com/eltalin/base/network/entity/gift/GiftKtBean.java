/*
 * The airdrop (空投) offers: the rules' lines and one config for each kind (normal, super).
 */
package com.eltalin.base.network.entity.gift;

import java.util.List;

public class GiftKtBean {
    private List<String> ruleText;
    private List<GiftKtConfigBean> config;

    public List<String> getRuleText() { return ruleText; }
    public List<GiftKtConfigBean> getConfig() { return config; }
}
