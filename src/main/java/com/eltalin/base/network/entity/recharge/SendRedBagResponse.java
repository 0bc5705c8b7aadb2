/*
 * The record id of a red packet given.
 */
package com.eltalin.base.network.entity.recharge;

public class SendRedBagResponse {
    private int id;

    public int getId() {
        return id;
    }
}
