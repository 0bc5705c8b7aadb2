/*
 * Server data: a user shown in the free video draw.
 */
package com.eltalin.base.network.entity;

import java.io.Serializable;

public class VideoPupImageEntity implements Serializable {
    private String uid;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }
}
