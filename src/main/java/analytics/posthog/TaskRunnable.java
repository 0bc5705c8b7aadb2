/*
 * Feature-flag callback that branches on an integer kind fixed at construction and casts the
 * stored payload to the type that kind expects. Kind 0 restarts session replay on a holder. Kind 1
 * posts a dispatcher task for a Flutter result onto the main thread. Any other kind logs, then
 * passes the registry and an empty map to ErrorReporter.execute.
 */
package analytics.posthog;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Map;

import kotlin.collections.MapsKt;

import flutter.FlutterResult;
import app.tasks.TaskDispatcher;
import app.dispatch.SwitchedFunction0;
import app.openinstall.internal.ErrorReporter;
import plugin.ListenerRegistry;

public final class TaskRunnable implements FeatureFlagsCallback {
    public final int kind;
    public final Object payload;

    public TaskRunnable(int kind, Object obj) {
        this.kind = kind;
        this.payload = obj;
    }

    @Override
    public final void onFeatureFlags() {
        int kind = this.kind;
        Object obj = this.payload;
        switch (kind) {
            case 0:
                // The payload must match its kind; for example, a FlutterResult under kind 0
                // throws ClassCastException.
                SessionReplayHolder sessionReplayHolder = (SessionReplayHolder) obj;
                if (sessionReplayHolder.session != null) {
                    AnalyticsClient analyticsClient = sessionReplayHolder.client;
                    // Start runs only when the holder has a session and its client exists and is
                    // active; otherwise this callback does nothing.
                    if (analyticsClient != null && analyticsClient.active) {
                        sessionReplayHolder.start(true);
                    }
                }
                break;
            case 1:
                FlutterResult flutterResult = (FlutterResult) obj;
                LinkedHashSet linkedHashSet = ListenerRegistry.listeners;
                // Posting to a handler on the main looper runs the dispatcher on the UI thread
                // whichever thread delivered the callback.
                new Handler(Looper.getMainLooper()).post(new TaskDispatcher(22, flutterResult));
                break;
            default:
                ListenerRegistry registry = (ListenerRegistry) obj;
                LinkedHashSet linkedHashSet2 = ListenerRegistry.listeners;
                Log.i("PostHogFlutter", "Android onFeatureFlags triggered. Notifying Dart.");
                Map map = MapsKt.emptyMap();
                ErrorReporter.execute(new SwitchedFunction0(10, registry, map));
                break;
        }
    }
}
