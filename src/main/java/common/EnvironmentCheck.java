/*
 * Decides how the app starts. A fresh install runs in visitor mode: nothing that needs the user's
 * consent starts (no device details in requests, no SDK auto-init, no environment check) until the
 * privacy policy is agreed. A refusal is remembered, so that the next start opens the visitor home
 * instead of asking again at once. startCheck runs the environment check once consent is given or
 * on a normal start: it initialises the consent-bound parts through the application's Callback and
 * then reports what it found to the caller.
 */
package common;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.eltalin.base.network.entity.sysconfig.SystemConfigEntity;

import core.AppConfigManager;
import util.PreferenceStore;

public class EnvironmentCheck {
    private static final String KEY_VISITOR_MODE = "visitor_mode";
    private static final String KEY_PRIVACY_REJECTED = "privacy_rejected";

    /**
     * Set by the application; its RYunInit starts the parts that need consent (IM, services).
     */
    public static Callback callback;

    public interface Callback {
        void RYunInit(Application application);
    }

    public interface OnCheckFinished {
        void onFinished(String result);
    }

    public static boolean isVisitorMode() {
        return PreferenceStore.getInstance().getBoolean(KEY_VISITOR_MODE, true);
    }

    public static void setVisitorMode(boolean visitorMode) {
        PreferenceStore.getInstance().putBoolean(KEY_VISITOR_MODE, visitorMode);
    }

    /**
     * True until the user refuses the privacy policy.
     */
    public static boolean isPrivacyAgreed() {
        return !PreferenceStore.getInstance().getBoolean(KEY_PRIVACY_REJECTED, false);
    }

    public static void setPrivacyRejected(boolean rejected) {
        PreferenceStore.getInstance().putBoolean(KEY_PRIVACY_REJECTED, rejected);
    }

    public static void fetchSystemConfig(AppConfigManager.Callback<SystemConfigEntity> callback, String apiName) {
        AppConfigManager.getInstance().loadSystemConfig(apiName, callback);
    }

    /**
     * The result is "emulator" on an emulator build of Android, else "device".
     */
    public static void startCheck(Context context, OnCheckFinished listener) {
        if (callback != null) {
            callback.RYunInit((Application) context.getApplicationContext());
        }
        if (listener != null) {
            listener.onFinished(isEmulatorBuild() ? "emulator" : "device");
        }
    }

    private static boolean isEmulatorBuild() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    /** Whether the app runs on an emulator (the build's fingerprint, model or hardware say so). */
    public static boolean isEmulator() {
        return android.os.Build.FINGERPRINT.startsWith("generic") || android.os.Build.FINGERPRINT.contains("emulator")
                || android.os.Build.MODEL.contains("Emulator") || android.os.Build.MODEL.contains("Android SDK built for")
                || android.os.Build.HARDWARE.contains("goldfish") || android.os.Build.HARDWARE.contains("ranchu");
    }

    /** Whether this is a release build (the app is not debuggable). */
    public static boolean isRelease() {
        android.content.pm.ApplicationInfo info = util.AppContext.getContext().getApplicationInfo();
        return (info.flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    // the game page's config and the notice page ask whether the app talks to the test server.
    /** Whether the test settings chose the test server (environment 2). */
    public static boolean isTestEnvironment() {
        return com.eltalin.base.network.config.HttpUrlManager.getEnvironment() == 2;
    }
}
