/*
 * The relation counts of a user's profile: friends, follows, fans, visitors, and the fans and
 * visitors new since the user last looked.
 */
package com.eltalin.base.network.entity.user;

import java.io.Serializable;

public class PersonalDetailRelation implements Serializable {
    private int friendsNum;
    private int followsNum;
    private int fansNum;
    private int visitorNum;
    private int increasedFansNum;
    private int increasedVisitorNum;

    public int getFriendsNum() {
        return friendsNum;
    }

    public int getFollowsNum() {
        return followsNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getVisitorNum() {
        return visitorNum;
    }

    public int getIncreasedFansNum() {
        return increasedFansNum;
    }

    public int getIncreasedVisitorNum() {
        return increasedVisitorNum;
    }
}
