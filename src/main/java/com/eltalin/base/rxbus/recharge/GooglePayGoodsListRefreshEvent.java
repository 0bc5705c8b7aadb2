package com.eltalin.base.rxbus.recharge;

import androidx.annotation.Keep;

import com.eltalin.base.eventbus.base.BaseBusEvent;

/**
 * 刷新商品列表
 */
@Keep
public class GooglePayGoodsListRefreshEvent extends BaseBusEvent {

}
