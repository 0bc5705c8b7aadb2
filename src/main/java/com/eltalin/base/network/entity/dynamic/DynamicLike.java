/*
 * The answer to a like or dislike toggle: status 1 set, 0 taken back.
 */
package com.eltalin.base.network.entity.dynamic;

import java.io.Serializable;

public class DynamicLike implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
