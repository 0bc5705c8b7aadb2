/*
 * Bus event: plays the say-hello gift animation for giftIcon.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MainSayHelloAnimalEvent extends BaseBusEvent {
    private String giftIcon;

    public MainSayHelloAnimalEvent() {
    }

    public MainSayHelloAnimalEvent(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getGiftIcon() {
        return giftIcon;
    }
}
