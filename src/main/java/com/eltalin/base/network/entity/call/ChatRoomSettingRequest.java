/*
 * One chat room setting to change: its name and new value.
 */
package com.eltalin.base.network.entity.call;

import java.io.Serializable;

public class ChatRoomSettingRequest implements Serializable {
    private String configName;
    private int configValue;

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public int getConfigValue() {
        return configValue;
    }

    public void setConfigValue(int configValue) {
        this.configValue = configValue;
    }
}
