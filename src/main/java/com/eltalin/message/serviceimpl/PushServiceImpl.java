/*
 * The push service (ARouter provider /message/pushService): whether pushes are wanted and the alias
 * (the user id) that pushes are addressed to, kept in PreferenceStore. No push server is reached
 * from here; FCM delivers to the app on its own.
 */
package com.eltalin.message.serviceimpl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.IService.message.IPushService;

import util.PreferenceStore;

@Route(path = "/message/pushService")
public class PushServiceImpl implements IPushService {
    private static final String KEY_ALIAS = "push_alias";

    @Override
    public void init(Context context) {
    }

    @Override
    public void setPushEnabled(boolean isEnabled) {
        PreferenceStore.getInstance().putBoolean("push_enabled", isEnabled);
    }

    /** Whether pushes are addressed to the given alias. */
    @Override
    public boolean isRegistered(Context context, String tag) {
        return tag != null && tag.equals(PreferenceStore.getInstance().getString(KEY_ALIAS, ""));
    }

    /** Binds the alias (bind) or unbinds it (sign-out). */
    @Override
    public void bindAlias(Context context, String alias, boolean bind) {
        if (bind) {
            PreferenceStore.getInstance().putString(KEY_ALIAS, alias);
        } else if (isRegistered(context, alias)) {
            PreferenceStore.getInstance().putString(KEY_ALIAS, "");
        }
    }
}
