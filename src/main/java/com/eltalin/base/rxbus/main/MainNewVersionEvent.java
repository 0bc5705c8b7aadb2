/*
 * Bus event: a new app version is out; isWifiSilentDown downloads it quietly on Wi-Fi.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MainNewVersionEvent extends BaseBusEvent {
    public boolean isWifiSilentDown;

    public MainNewVersionEvent(boolean isWifiSilentDown) {
        this.isWifiSilentDown = isWifiSilentDown;
    }
}
