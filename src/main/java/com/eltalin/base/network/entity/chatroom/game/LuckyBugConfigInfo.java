/*
 * The blessing bag game's set-up: the user's diamonds, whether a big win is announced on the board,
 * the three bag tiers with their prices, and the rules (texts and each bag's gifts).
 */
package com.eltalin.base.network.entity.chatroom.game;

import java.io.Serializable;
import java.util.List;

public class LuckyBugConfigInfo implements Serializable {
    private boolean sendBoardMsg;
    private Balance balance;
    private List<LuckyBugConfig> config;
    private Rule rule;

    public boolean isSendBoardMsg() {
        return sendBoardMsg;
    }

    public Balance getBalance() {
        return balance;
    }

    public List<LuckyBugConfig> getConfig() {
        return config;
    }

    public Rule getRule() {
        return rule;
    }

    public static class Balance implements Serializable {
        private long num;

        public long getNum() {
            return num;
        }
    }

    public static class Rule implements Serializable {
        private List<String> ruleText;
        private List<LuckyBugConfigInfoRuleList> ruleList;

        public List<String> getRuleText() {
            return ruleText;
        }

        public List<LuckyBugConfigInfoRuleList> getRuleList() {
            return ruleList;
        }
    }
}
