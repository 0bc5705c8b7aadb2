/*
 * Whether the user follows the asked user (isFollow 1).
 */
package com.eltalin.base.network.entity.message;

import java.io.Serializable;

public class IsFollowResponse implements Serializable {

    private int isFollow;

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
