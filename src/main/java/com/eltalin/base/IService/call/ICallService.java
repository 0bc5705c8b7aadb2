/*
 * The call module's service, found through ARouter by type (/call/callService): voice and video calls to a
 * user (type: where the call was started).
 */
package com.eltalin.base.IService.call;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICallService extends IProvider {
    void preInitCall(Context context);

    void callVoice(androidx.fragment.app.FragmentActivity activity, String targetUid, int type);

    void callVideo(androidx.fragment.app.FragmentActivity activity, String targetUid, int type);
}
