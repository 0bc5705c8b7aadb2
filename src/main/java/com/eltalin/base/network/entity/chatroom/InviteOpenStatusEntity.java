/*
 * Whether a room takes PK invitations (1) or not (0).
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class InviteOpenStatusEntity implements Serializable {

    private int pkSwitch;

    public int getPkSwitch() {
        return pkSwitch;
    }

    public void setPkSwitch(int pkSwitch) {
        this.pkSwitch = pkSwitch;
    }
}
