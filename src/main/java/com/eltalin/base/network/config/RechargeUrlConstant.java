/*
 * Holds relative recharge and Google in-app purchase paths; API_USERRECHARGE here differs from
 * MineApi.API_USERRECHARGE.
 */
package com.eltalin.base.network.config;

public class RechargeUrlConstant {
    /**google 内购*/
    public static final String API_GOOGLE_GOODS_LIST = "api/google/goods";
    public static final String API_PAY_SUCCESS = "api/google/payNotify";
    public static final String API_USERRECHARGE = "api/my/userRecharge";
    public static final String API_USERRECHARGELIST = "api/my/userRechargeList";
}
