/*
 * The call module's service, found through ARouter by type (/call/callService).
 */
package com.eltalin.base.IService.call;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICallService extends IProvider {
    void preInitCall(Context context);
}
