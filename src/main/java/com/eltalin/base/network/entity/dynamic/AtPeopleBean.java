/*
 * A user mentioned in a comment.
 */
package com.eltalin.base.network.entity.dynamic;

import java.io.Serializable;

public class AtPeopleBean implements Serializable {
    public String uid;
    public String nickName;
}
