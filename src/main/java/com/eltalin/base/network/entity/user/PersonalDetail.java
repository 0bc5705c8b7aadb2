/*
 * A user's profile, as the call and profile pages keep it: the basic part and whether this user
 * has blocked them.
 */
package com.eltalin.base.network.entity.user;

import java.io.Serializable;

public class PersonalDetail implements Serializable {
    private PersonalDetailBasic basic;
    private boolean black;

    public PersonalDetailBasic getBasic() {
        return basic;
    }

    public void setBasic(PersonalDetailBasic basic) {
        this.basic = basic;
    }

    public boolean isBlack() {
        return black;
    }

    public void setBlack(boolean black) {
        this.black = black;
    }
}
