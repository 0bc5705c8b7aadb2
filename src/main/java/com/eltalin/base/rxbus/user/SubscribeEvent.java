/*
 * Bus event: WeChat's answer to a subscription request (status "confirm" when the user agreed),
 * with the user's open id and the scene it was asked in.
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class SubscribeEvent extends BaseBusEvent {
    private final String status;
    private final String openId;
    private final int scene;

    public SubscribeEvent(String status, String openId, int scene) {
        this.status = status;
        this.openId = openId;
        this.scene = scene;
    }

    public String getStatus() {
        return status;
    }

    public String getOpenId() {
        return openId;
    }

    public int getScene() {
        return scene;
    }
}
