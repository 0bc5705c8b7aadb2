/*
 * The user's general settings from api/set/getGeneralSettings: the switches that are 1 when on.
 */
package com.eltalin.base.network.entity.sysconfig;

public class GeneralSetEntity {
    private int autoGreetSwitch;
    private int loveBellSwitch;

    public int getAutoGreetSwitch() {
        return autoGreetSwitch;
    }

    public int getLoveBellSwitch() {
        return loveBellSwitch;
    }
}
