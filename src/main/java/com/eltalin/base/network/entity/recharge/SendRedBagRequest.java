/*
 * Giving a drawn red packet (id) to a user (buid).
 */
package com.eltalin.base.network.entity.recharge;

public class SendRedBagRequest {
    private String buid;
    private String id;

    public String getBuid() {
        return buid;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
