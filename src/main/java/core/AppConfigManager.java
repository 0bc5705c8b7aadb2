/*
 * The app configuration that the server hands out at start: the hide config, the system config
 * (privacy version, start page ad) and the app text config. Each load keeps the answer here for the
 * screens and reports it to the caller's Callback; requestStartup loads the system and text config
 * that the later screens read. The three flags stop the login tip, the privacy dialog and the
 * visitor prompt from showing twice while the app's screens stay open.
 */
package core;

import android.content.Context;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.sysconfig.AppTextMapEntity;
import com.eltalin.base.network.entity.sysconfig.SystemConfigEntity;
import com.eltalin.base.network.entity.sysconfig.SystemConfigHide;
import com.eltalin.network.response.AresException;

import java.util.List;

public class AppConfigManager {
    private static final AppConfigManager instance = new AppConfigManager();

    public boolean loginTipShown;
    public boolean privacyDialogShown;
    public boolean visitorModeShown;

    private Context context;
    private SystemConfigEntity systemConfig;
    private List<SystemConfigHide> hideConfig;
    private AppTextMapEntity appTextConfig;

    public interface Callback<T> {
        void onError(Throwable e);

        void onSuccess(T t);
    }

    public static AppConfigManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public SystemConfigEntity getSystemConfig() {
        return systemConfig;
    }

    public List<SystemConfigHide> getHideConfig() {
        return hideConfig;
    }

    public AppTextMapEntity getAppTextConfig() {
        return appTextConfig;
    }

    /**
     * apiName names the request in the log; null uses the API path.
     */
    public void loadHideConfig(String apiName, Callback<List<SystemConfigHide>> callback) {
        AresSubscriber<List<SystemConfigHide>> subscriber = new AresSubscriber<List<SystemConfigHide>>() {
            @Override
            protected void onSuccess(List<SystemConfigHide> list) {
                hideConfig = list;
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(new AresException(code + " " + msg));
                }
            }
        };
        BizLayer.getInstance().getSystemModule().getSystemHide(subscriber);
        if (apiName != null) {
            subscriber.setApiName(apiName);
        }
    }

    public void loadSystemConfig(String apiName, Callback<SystemConfigEntity> callback) {
        AresSubscriber<SystemConfigEntity> subscriber = new AresSubscriber<SystemConfigEntity>() {
            @Override
            protected void onSuccess(SystemConfigEntity config) {
                systemConfig = config;
                if (callback != null) {
                    callback.onSuccess(config);
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(new AresException(code + " " + msg));
                }
            }
        };
        BizLayer.getInstance().getSystemModule().getSysConfig(subscriber);
        if (apiName != null) {
            subscriber.setApiName(apiName);
        }
    }

    public void requestStartup() {
        loadSystemConfig(null, null);
        BizLayer.getInstance().getSystemModule().getAppTextConfig(new AresSubscriber<AppTextMapEntity>() {
            @Override
            protected void onSuccess(AppTextMapEntity entity) {
                appTextConfig = entity;
            }
        });
    }

    // account part: the login page and the ids a sign-in sends along.
    /** Set by the login page when it opens. */
    public boolean isOnLoginPage;

    /** The login page needs the hide config; it is loaded when the start has not loaded it. */
    public void prepareLogin() {
        if (hideConfig == null) {
            loadHideConfig(null, null);
        }
    }

    public String getDeviceId() {
        return util.DeviceInfoUtils.getDeviceId(AgoraConfig.appContext).replace("-", "");
    }

    /** The risk-control device id; this build links no risk SDK, so the device id stands for it. */
    public String getShumeiDeviceId() {
        return getDeviceId();
    }

    /** The push token, as the push service stored it ("" before it has one). */
    public String getPushId() {
        return util.PreferenceStore.getInstance().getString("push_token", "");
    }

    public String getGeTuiPushId() {
        return getPushId();
    }

    // base part: the names its dialogs read the configuration under
    public AppTextMapEntity getAppTextMap() {
        return getAppTextConfig();
    }

    public SystemConfigEntity getSysConfig() {
        return getSystemConfig();
    }

    public SystemConfigEntity getConfig() {
        return getSystemConfig();
    }

    public SystemConfigEntity getAppConfig() {
        return getSystemConfig();
    }

    // main part: the main page's start and exit, and the location the nearby match sends.
    /** Set while the app is signing out after a forced logout, so the exit runs once. */
    public boolean exiting;

    /** The main page's start: the system and text config again, for the screens opened from there. */
    public void loadConfig() {
        requestStartup();
    }

    /** Stops the keep-alive service of the call notices (the app is signing out). */
    public void stopServices() {
        if (context != null) {
            context.stopService(new android.content.Intent().setClassName(context, "com.eltalin.main.KeepAliveService"));
        }
    }

    /** Forgets what the signed-in user's screens handed over and the loaded system config. */
    public void clearCache() {
        util.CacheUtils.clear();
        systemConfig = null;
    }

    /** Signs the user out. */
    public void logout() {
        com.eltalin.base.UserSession.logout();
    }

    /** The last known location ("latitude"/"longitude" in the preferences), 0 when none is known. */
    public double getLatitude() {
        return util.PreferenceStore.getInstance().get("latitude", 0f);
    }

    public double getLongitude() {
        return util.PreferenceStore.getInstance().get("longitude", 0f);
    }

    public static AppConfigManager instance() {
        return getInstance();
    }

    // mine part
    /** The settings entry of the personal center shows a dot until the settings page is opened. */
    public boolean showSettingBadge() {
        return util.PreferenceStore.getInstance().getBoolean("setting_badge", false);
    }
    /** Set while a reward dialog shows, so that a second one waits. */
    public boolean rewardDialogShown;

    // base part: the test settings page switches the server and signs in again.
    /** Forgets the loaded system, hide and text config, so the next start loads them from the new server. */
    public void clear() {
        systemConfig = null;
        hideConfig = null;
        appTextConfig = null;
    }

    /** Keeps what the test settings page changed: the server setting is already in the preferences. */
    public void save() {
        requestStartup();
    }
    // base part: set while the medal notice shows
    public boolean isMedalShowing;
}
