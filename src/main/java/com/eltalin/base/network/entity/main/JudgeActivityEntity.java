/*
 * Server data: whether an activity (the punch card red pack) is open, with its picture and link.
 */
package com.eltalin.base.network.entity.main;

import java.io.Serializable;

public class JudgeActivityEntity implements Serializable {
    private boolean punchCard;
    private String img;
    private String url;

    public boolean isPunchCard() {
        return punchCard;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
