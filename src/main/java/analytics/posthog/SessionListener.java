/*
 * Callbacks for an analytics API becoming ready, being reset, or toggled.
 */
package analytics.posthog;

public interface SessionListener {
    void onApiReady(AnalyticsApi api);
    void onReset();
    void onEnabledChanged(boolean enabled);
}
