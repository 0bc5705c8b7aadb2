/*
 * Server data: a user nearby. type is set by the nearby page: -2 the "like all" cell, -1 done,
 * 0 current, 1 still to come; like is whether the user was liked.
 */
package com.eltalin.base.network.entity.sayu;

import com.eltalin.base.network.entity.user.PersonalDetailBasic;

import java.io.Serializable;

public class NearBySayu implements Serializable {
    private PersonalDetailBasic basic;
    private int type;
    private boolean like;

    public PersonalDetailBasic getBasic() {
        return basic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
