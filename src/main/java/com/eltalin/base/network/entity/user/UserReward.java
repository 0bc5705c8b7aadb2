/*
 * Server data: a reward pop-up: its picture and the toast of a tap.
 */
package com.eltalin.base.network.entity.user;

import java.io.Serializable;

public class UserReward implements Serializable {
    private String popUrl;
    private String clickToast;

    public String getPopUrl() {
        return popUrl;
    }

    public String getClickToast() {
        return clickToast;
    }
}
