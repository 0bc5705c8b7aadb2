/*
 * Declares an ARouter provider whose two account checks each take the calling Activity and return
 * a boolean.
 */
package com.eltalin.base.IService.account;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAccountService extends IProvider {

    boolean checkLogin(Activity bizLogin);

    boolean checkRealName(Activity bizRealName);
}
