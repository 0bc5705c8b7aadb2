/*
 * A game a user plays: name and icon.
 */
package com.eltalin.base.network.entity.main;

public class GameEntry implements java.io.Serializable {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
