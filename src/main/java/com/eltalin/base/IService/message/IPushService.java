/*
 * Declares an ARouter provider for push: turning push on or off, checking a tag's registration,
 * and binding or unbinding an alias.
 */
package com.eltalin.base.IService.message;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPushService extends IProvider {

    void setPushEnabled(boolean isEnabled);

    boolean isRegistered(Context context, String tag);

    void bindAlias(Context context, String alias, boolean bind);
}
