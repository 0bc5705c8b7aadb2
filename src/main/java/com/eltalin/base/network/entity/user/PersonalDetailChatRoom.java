/*
 * The chat room a user is in (id 0: none) and its name.
 */
package com.eltalin.base.network.entity.user;

public class PersonalDetailChatRoom implements java.io.Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
