/*
 * Server data: a nickname proposed by the server.
 */
package com.eltalin.base.network.entity.user;

import java.io.Serializable;

public class RandomNickNameEntity implements Serializable {
    private String nickName;

    public String getNickName() {
        return nickName;
    }
}
