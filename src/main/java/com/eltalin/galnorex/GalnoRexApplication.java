/*
 * Sets up the app per process and reacts to activity lifecycle events. onCreate starts
 * large-bundle logging, crash reporting and call pre-init in every process. Outside visitor mode
 * it returns early in any process that is neither main nor remote. Otherwise it initialises
 * AppConfigManager, registers itself as EnvironmentCheck's callback, as the lifecycle listener and
 * with EventBusHelper, and then either runs the environment check or, in visitor mode, makes two
 * g0_2 calls. RYunInit drives the rest of setup through init. getResources pins the font scale to
 * 1.0 on every access.
 */
package com.eltalin.galnorex;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.adjust.sdk.Adjust;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.FacebookSdk;
import com.gu.toolargetool.TooLargeTool;
import com.eltalin.base.IService.ICommonService;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.base.BaseApplication;
import com.eltalin.base.bt.LanguageConfig;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.im.RongYunLoginEvent;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.language.AppLanguageUtils;
import com.eltalin.message.ConversationActions;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import bus.BusEventAction;

import common.EnvironmentCheck;
import common.ProcessUtils;

import core.AgoraConfig;
import core.AppConfigManager;
import core.ImService;
import core.MainProcessService;
import core.PushService;
import core.RoomService;
import core.SubProcessService;

import crash.CrashReporter;

import io.reactivex.functions.Consumer;

import im.ImServiceImpl;

import initializer.AppInitializer;

import java.util.Locale;

import io.reactivex.plugins.RxJavaPlugins;

import push.PushServiceImpl;
import push.SubProcessServiceImpl;

import eventbus.EventBusHelper;

import room.MainProcessServiceImpl;
import room.RoomServiceImpl;

import util.ActivityStack;
import util.AppInfo;
import util.AppInfoUtils;
import util.MainHandler;

@Keep
public class GalnoRexApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks, EnvironmentCheck.Callback {

    /**
     * Main process only: ConversationActions is initialised with AgoraConfig.instance and connects
     * again each time a RongYunLoginEvent arrives on RxBus.
     */
    private void init(Application application) {
        if (ProcessUtils.isMainProcess()) {
            ConversationActions.getInstance().init(AgoraConfig.instance);
            RxBus.getDefault().observerRxBus(RongYunLoginEvent.class, new BusEventAction<RongYunLoginEvent>() {
                @Override
                public void call(RongYunLoginEvent event) {
                    ConversationActions.getInstance().connect();
                }
            });
        }

        // On Android P and later, one WebView data directory cannot be shared by several
        // processes, so every non-main process gets a suffix named after itself. Any exception in
        // this block is swallowed, so a throw from AppInitializer also skips the Album setup.
        try {
            String processName = AppInfoUtils.getCurrentProcessName(application);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (!AppInfo.getMainProcessName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
            AppInitializer.init(application);
            // 初始化Album
            AlbumConfig config = AlbumConfig.newBuilder(application)
                    .setAlbumLoader(new AlbumImageLoader())
                    .setLocale(Locale.getDefault())
                    .build();
            Album.initialize(config);
        } catch (Exception e) {
        }
        // Errors routed through RxPlugins are printed and not rethrown.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        registerRemoteService();
    }

    private void registerRemoteService() {
        // The main process posts its room, IM and push registrations through MainHandler instead
        // of running them inline. The remote process registers its two services at once, and any
        // other process registers nothing.
        if (ProcessUtils.isMainProcess()) {
            MainHandler.post(() -> {
                EventBusHelper.registerService(RoomService.class, RoomServiceImpl.getInstance());
                EventBusHelper.registerService(ImService.class, ImServiceImpl.getInstance());
                EventBusHelper.registerService(PushService.class, PushServiceImpl.getInstance());
            });
        } else if (ProcessUtils.isRemoteProcess()) {
            EventBusHelper.registerService(MainProcessService.class, MainProcessServiceImpl.getInstance());
            EventBusHelper.registerService(SubProcessService.class, SubProcessServiceImpl.getInstance());
        }
    }

    @Override
    public void RYunInit(Application application) {
        // AppConfigManager is initialised before the per-process setup in init runs.
        AppConfigManager.getInstance().init(application);
        init(application);
    }


    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any non-default scale is forced back to 1.0, so the system font-size setting never
        // enlarges text. For example, a user scale of 1.3 is rewritten to 1.0 and applied with
        // updateConfiguration before the Resources are returned.
        if (res != null) {
            if (res.getConfiguration().fontScale != 1.0f) {//非默认值
                Configuration configuration = res.getConfiguration();
                configuration.fontScale = 1.0f; //设置默认
                res.updateConfiguration(configuration, res.getDisplayMetrics());
            }
        }
        return res;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Each new activity gets the in-app language from LanguageConfig rather than following the
        // system locale.
        AppLanguageUtils.changeAppLanguage(activity, LanguageConfig.language);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // When the stack holds one activity or none, the one-time prompt flags are cleared so the
        // login tip, privacy dialog and visitor prompt can show again.
        if (ActivityStack.activities.size() <= 1) {
            AppConfigManager.getInstance().loginTipShown = false;
            AppConfigManager.getInstance().privacyDialogShown = false;
            AppConfigManager.getInstance().visitorModeShown = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Adjust session tracking follows foreground state through the pause and resume of every
        // activity.
        Adjust.onPause();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Adjust.onResume();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Outside visitor mode, the main process asks ICommonService to show loading on start and
        // to dismiss it on stop. Other processes open the login page on start and check for
        // updates on stop. The service is looked up through ARouter on each event.
        if (!EnvironmentCheck.isVisitorMode()) {
            if (ProcessUtils.isMainProcess()) {
                ARouter.getInstance().navigation(ICommonService.class).showLoading(activity);
            } else {
                ARouter.getInstance().navigation(ICommonService.class).openLoginPage(activity);
            }
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!EnvironmentCheck.isVisitorMode()) {
            if (ProcessUtils.isMainProcess()) {
                ARouter.getInstance().navigation(ICommonService.class).dismissLoading(activity);
            } else {
                ARouter.getInstance().navigation(ICommonService.class).checkUpdate(activity);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging and crash reporting start before anything else, so later startup failures are
        // captured. Call pre-init also runs in visitor mode and in every process.
        TooLargeTool.startLogging(this);
        CrashReporter.init(this);
        ARouter.getInstance().navigation(ICallService.class).preInitCall(this);
        // In visitor mode ProcessUtils.init is not called here, and the early return for
        // other processes is skipped.
        if (!EnvironmentCheck.isVisitorMode()) {
            ProcessUtils.init(this);
            new StringBuilder().append("currentProcessBefore:").append(ProcessUtils.getCurrentProcessName());
            if (!ProcessUtils.isMainProcess() && !ProcessUtils.isRemoteProcess()) {
                return;
            }
        }
        new StringBuilder().append("currentProcessAfter:").append(ProcessUtils.getCurrentProcessName());
        AppConfigManager.getInstance().init(this);
        // This Application serves as EnvironmentCheck's callback, as the lifecycle listener for
        // every activity, and as an EventBusHelper subscriber.
        EnvironmentCheck.callback = this;
        registerActivityLifecycleCallbacks(this);
        EventBusHelper.register(this);

        // Visitor mode never starts the environment check.
        if (!EnvironmentCheck.isVisitorMode()) {
            EnvironmentCheck.startCheck(this, null);
        } else {
            FacebookSdk.setAutoInitEnabled(false);
            FacebookSdk.setAutoLogAppEventsEnabled(false);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        new StringBuilder().append("onTrimMemory").append(level);
        // TRIM_MEMORY_UI_HIDDEN clears the image memory cache outright. Every level, including
        // that one, is also passed on to ImageLoader.trimMemory.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            ImageLoader.clearMemory(this);
        }
        ImageLoader.trimMemory(this, level);
    }

}
