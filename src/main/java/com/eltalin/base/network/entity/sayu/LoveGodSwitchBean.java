/*
 * Server data: the say-hi helper offer: mode 1 shows it once, 2 every time, others never.
 */
package com.eltalin.base.network.entity.sayu;

import java.io.Serializable;

public class LoveGodSwitchBean implements Serializable {
    private int mode;
    private String text;

    public int getMode() {
        return mode;
    }

    public String getText() {
        return text;
    }
}
