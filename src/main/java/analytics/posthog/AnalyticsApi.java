/*
 * Declares the operations an analytics client exposes: setup and readiness, identity, sessions,
 * event capture with separate property maps, super properties, reset and shutdown, plus flush
 * inherited from FlushTarget.
 */
package analytics.posthog;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import config.AnalyticsConfig;

public interface AnalyticsApi extends FlushTarget {
    boolean hasFeatureFlag(String key);
    void setConfig(AnalyticsConfig config);
    boolean isReady();
    void reset();
    void identify(String distinctId, String userId, String email, Map userProperties);
    UUID getSessionId();
    void startSession();
    void captureEvent(String eventName, String distinctId, Map properties, Map userProperties, Map userPropertiesSetOnce, Date timestamp);
    void shutdown();
    void putSuperProperty(String key, String value);
}
