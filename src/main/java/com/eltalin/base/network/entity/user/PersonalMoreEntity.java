/*
 * What the profile's "more" page shows of a user (api/sayu/headgetconfigure): the remark given and whether the user is blacklisted (1).
 */
package com.eltalin.base.network.entity.user;

public class PersonalMoreEntity implements java.io.Serializable {
    private String remarkname;
    private int isblack;

    public String getRemarkname() {
        return remarkname;
    }

    public int getIsblack() {
        return isblack;
    }
}
