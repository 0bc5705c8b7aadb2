/*
 * The robot (AI chat helper) uses left to the user.
 */
package com.eltalin.base.network.entity.message;

public class AiCountResponse {
    public int num;
}
