/*
 * A user's circle of relatives and friends: the cards (closest ties), the other members, their count and the help page.
 */
package com.eltalin.base.network.entity.user;

public class RelationshipGroup implements java.io.Serializable {
    private int count;
    private String url;
    private java.util.List<RelationshipGroupBean> cardList;
    private java.util.List<RelationshipGroupBean> list;

    public int getCount() {
        return count;
    }

    public String getUrl() {
        return url;
    }

    public java.util.List<RelationshipGroupBean> getCardList() {
        return cardList;
    }

    public java.util.List<RelationshipGroupBean> getList() {
        return list;
    }
}
