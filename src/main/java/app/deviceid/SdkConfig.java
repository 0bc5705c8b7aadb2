/*
 * A process-wide singleton of mutable SDK state: flags, context, keys and the parsed RemoteConfig.
 * Its plain public fields are read and written directly by other code.
 */
package app.deviceid;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class SdkConfig {
    public static final SdkConfig INSTANCE;

    static {
        SdkConfig instance = new SdkConfig();
        instance.initialized = false;
        instance.started = false;
        instance.ready = false;
        INSTANCE = instance;
    }

    public boolean initialized, started, ready;
    public WeakReference activityRef;
    public Context context;
    public String appKey;
    public String cacheKey;
    public Boolean cachedCheck;
    public RemoteConfig remoteConfig;

    public Boolean pbEnabled;

    // reads the PB_ENABLED meta-data once; defaults to true
    public final Boolean getPbEnabled() {
        // context must be set before the first call; the result is cached in pbEnabled, so later
        // meta-data changes are not seen.
        if (pbEnabled == null) {
            Object srcMode = ManifestReader.readMetaData(context, "com.openinstall.PB_ENABLED");
            boolean enabled = true;

            if (srcMode != null) {
                try {
                    // parseBoolean never throws: any string other than a case-insensitive "true"
                    // gives false, while absent meta-data keeps the default of true.
                    enabled = Boolean.parseBoolean(String.valueOf(srcMode));
                } catch (Exception ignored) {
                }
            }

            pbEnabled = enabled;
        }

        return pbEnabled;
    }
}
