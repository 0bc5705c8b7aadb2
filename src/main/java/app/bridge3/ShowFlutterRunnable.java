package app.bridge3;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.galnorex.game.ren.xing_liao.MainActivity;
import com.galnorex.game.ren.xing_liao.NativeWebViewActivity;

import java.lang.ref.Reference;
import java.util.LinkedHashSet;

import kotlin.jvm.functions.Function0;

import replay.ListenerRegistry;

/**
 * Runs an action according to `kind`. Kind 0 defers it while the web view is on top, kind 1
 * swallows its failures, and any other kind runs it directly.
 */
public final class ShowFlutterRunnable implements Runnable {
    public final int kind;
    public final Function0 action;

    public ShowFlutterRunnable(int kind, Function0 action) {
        super();
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void run() {
        switch(this.kind) {
            case 0: {
                Reference ref = UiHandlerHolder.activityRef;
                // A cleared reference or a different foreground activity runs the action
                // immediately.
                Activity current = ref != null ? (Activity)ref.get() : null;
                NativeWebViewActivity webActivity = current instanceof NativeWebViewActivity ? ((NativeWebViewActivity)current) : null;
                if(webActivity == null) {
                    this.action.invoke();
                    return;
                }

                // Run the action once the main activity is back in front.
                UiHandlerHolder.pendingTasks.add(this.action);
                // The existing `MainActivity` is reused instead of creating another one.
                webActivity.startActivity(new Intent(webActivity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                webActivity.overridePendingTransition(0, 0);
                return;
            }
            case 1: {
                Function0 action = this.action;
                LinkedHashSet listeners = ListenerRegistry.listeners;
                try {
                    // A failure here is only logged, so the caller never sees the exception.
                    action.invoke();
                }
                catch(Throwable e) {
                    Log.w("PostHog", "Replay snapshot reply dropped: " + e);
                }

                return;
            }
            default: {
                // Exceptions from this action propagate to whoever runs this runnable.
                this.action.invoke();
            }
        }
    }
}
