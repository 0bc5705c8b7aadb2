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
        emojicore.EmojiManager.getInstance().load();
        BizLayer.getInstance().getSystemModule().getAppTextConfig(new AresSubscriber<AppTextMapEntity>() {
            @Override
            protected void onSuccess(AppTextMapEntity entity) {
                appTextConfig = entity;
            }
        });
    }

    // the login page and the ids a sign-in sends along.
    /** Set by the login page when it opens. */
    public boolean isOnLoginPage;

    /**
     * The login page needs the hide config, and the main page it leads to the system config; each is loaded as the start
     * loads it when the start has not (or a sign-out cleared it).
     */
    public void prepareLogin() {
        if (hideConfig == null) {
            loadHideConfig(null, null);
        }
        if (systemConfig == null) {
            requestStartup();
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

    // the names its dialogs read the configuration under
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

    // the main page's start and exit, and the location the nearby match sends.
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

    /** The settings entry of the personal center shows a dot until the settings page is opened. */
    public boolean showSettingBadge() {
        return util.PreferenceStore.getInstance().getBoolean("setting_badge", false);
    }
    /** Set while a reward dialog shows, so that a second one waits. */
    public boolean rewardDialogShown;

    // the names the sign-up screens read the configuration under
    public AppTextMapEntity getAppTextMapEntity() {
        return getAppTextConfig();
    }

    /** The system configuration's text tips (getTextTip(key)). */
    public SystemConfigEntity getTextTips() {
        return getSystemConfig();
    }

    // the test settings page switches the server and signs in again.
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

    /** The system config names a newer version than the installed one. */
    public boolean hasNewVersion() {
        SystemConfigEntity config = getSystemConfig();
        if (config == null || config.getVersionName() == null || config.getVersionName().isEmpty() || context == null) {
            return false;
        }
        return compareVersions(config.getVersionName(), util.AppInfo.getVersionName(context)) > 0;
    }

    /** The about-us row shows a dot while a newer version is out. */
    public boolean isAboutUsTipVisible() {
        return hasNewVersion();
    }

    /** Compares dotted versions ("4.1.10" > "4.1.9"); missing or non-numeric parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // switching accounts
    /** Set while the app switches to another account, so the switch runs once. */
    public boolean accountSwitching;

    public String getUid() {
        return com.eltalin.base.UserSession.getUid();
    }

    public String getToken() {
        return com.eltalin.base.UserSession.getApiToken();
    }

    /** Forgets what belonged to the account signed in before. */
    public void reset() {
        clear();
        clearCache();
    }
    // the filter dialog's lists, kept with the selections made in them (nearby, sayu list,
    // find page, per label, and the built-in gender list).
    public List<com.eltalin.base.network.entity.sayu.ScreenEntity> nearbyFilterList = new java.util.ArrayList<>();
    public List<com.eltalin.base.network.entity.sayu.ScreenEntity> sayuFilterList = new java.util.ArrayList<>();
    public List<com.eltalin.base.network.entity.sayu.ScreenEntity> findFilterList = new java.util.ArrayList<>();
    public java.util.Map<Integer, List<com.eltalin.base.network.entity.sayu.ScreenEntity>> labelFilterMap = new java.util.HashMap<>();
    public List<com.eltalin.base.network.entity.sayu.ScreenEntity> defaultFilterList;

    // set while the medal notice shows
    public boolean isMedalShowing;

    // the search screen's filter lists (make-friend lists, posts), kept with their selections.
    public List<com.eltalin.base.network.entity.sayu.ScreenEntity> makeFriendScreenList = new java.util.ArrayList<>();
    public List<com.eltalin.base.network.entity.sayu.ScreenEntity> dynamicScreenList = new java.util.ArrayList<>();
}
