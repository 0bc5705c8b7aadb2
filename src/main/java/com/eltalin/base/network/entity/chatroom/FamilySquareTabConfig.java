/*
 * A tab of the family square (api/family/familyListSortType): its name and the list's sort type
 * (value).
 */
package com.eltalin.base.network.entity.chatroom;

public class FamilySquareTabConfig {
    private int value;
    private String name;

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
