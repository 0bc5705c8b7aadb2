/*
 * Declares an ARouter provider contract through which modules reach shared app services: sharing,
 * login, the session token, update checks, loading indicators and file upload, with share and
 * upload results reported through ShareCallback.
 */
package com.eltalin.base.IService;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import listener.ShareCallback;

public interface ICommonService extends IProvider {

    void shareContent(String content, ShareCallback shareCallback);

    void openLoginPage(Activity context);

    void checkUpdate(Activity context);

    String getToken();

    void logout();

    void dismissLoading(Activity mContext);

    void showLoading(Activity mContext);

    void uploadFile(String url, ShareCallback shareCallback);

}
