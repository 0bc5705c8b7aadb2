/*
 * Base of the app's Application: before the subclass's own start it makes the application
 * reachable from anywhere (AppContext, AgoraConfig), restores the chosen language ("language_is_s_c",
 * by default the device's) and starts ARouter, which every screen and service lookup goes through.
 */
package com.eltalin.base.base;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.bt.LanguageConfig;
import com.eltalin.language.AppLanguageUtils;

import core.AgoraConfig;
import util.AppContext;
import util.PreferenceStore;

public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        AgoraConfig.init(this);
        boolean simplified = PreferenceStore.getInstance().getBoolean("language_is_s_c",
                AppLanguageUtils.getSystemLanguageIsSc(this));
        LanguageConfig.language = simplified ? AppLanguageUtils.SIMPLIFIED_CHINESE : AppLanguageUtils.TRADITIONAL_CHINESE;
        ARouter.init(this);
    }

}
