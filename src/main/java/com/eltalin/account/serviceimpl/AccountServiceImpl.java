/*
 * Router-registered account service whose login and real-name checks pass only for one specific
 * activity type each.
 */
package com.eltalin.account.serviceimpl;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.account.login.LaunchVerifyActivity;
import com.eltalin.account.register.PerfectionActivity;
import com.eltalin.base.IService.account.IAccountService;

@Route(path = "/account/accountService")
public class AccountServiceImpl implements IAccountService {

    @Override
    public boolean checkLogin(Activity activity) {

        if (activity instanceof PerfectionActivity) {
            return true;
        }
        return false;
    }

    @Override
    public boolean checkRealName(Activity activity) {
        if (activity instanceof LaunchVerifyActivity) {
            return true;
        }
        return false;
    }

    @Override
    public void init(Context context) {

    }
}
