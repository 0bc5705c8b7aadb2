/*
 * The entertainment room shown at the top of the message list: its room id, title, description,
 * big and small icons, and the red envelope in it (id and icon) if there is one.
 */
package com.eltalin.base.network.entity.sayu;

import java.io.Serializable;

public class EntertainmentFriends implements Serializable {
    private String roomId;
    private String recreationTitle;
    private String recreationDesc;
    private String recreationBigIcon;
    private String recreationSmallIcon;
    private String redEnvelopeId;
    private String redEnvelopeIcon;

    public String getRoomId() {
        return roomId;
    }

    public String getRecreationTitle() {
        return recreationTitle;
    }

    public String getRecreationDesc() {
        return recreationDesc;
    }

    public String getRecreationBigIcon() {
        return recreationBigIcon;
    }

    public String getRecreationSmallIcon() {
        return recreationSmallIcon;
    }

    public String getRedEnvelopeId() {
        return redEnvelopeId;
    }

    public String getRedEnvelopeIcon() {
        return redEnvelopeIcon;
    }
}
