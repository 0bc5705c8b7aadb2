/*
 * The user's custom quick messages of one type, with the tips shown above the voice list.
 */
package com.eltalin.base.network.entity.mine.skill;

import java.util.List;

public class CustomizeGreetMsgList {
    private List<CustomizeGreetMsg> list;
    private TopTips topTips;

    public List<CustomizeGreetMsg> getList() {
        return list;
    }

    public void setList(List<CustomizeGreetMsg> list) {
        this.list = list;
    }

    public TopTips getTopTips() {
        return topTips;
    }

    public void setTopTips(TopTips topTips) {
        this.topTips = topTips;
    }

    public static class TopTips implements java.io.Serializable {
        private Card card;
        private String topCard;

        public Card getCard() {
            return card;
        }

        public void setCard(Card card) {
            this.card = card;
        }

        public String getTopCard() {
            return topCard;
        }

        public void setTopCard(String topCard) {
            this.topCard = topCard;
        }
    }

    /** The tip card: its title and text. */
    public static class Card implements java.io.Serializable {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
