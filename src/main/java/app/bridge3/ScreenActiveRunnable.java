package app.bridge3;

import android.os.Build;
import android.view.View;

import com.galnorex.game.ren.xing_liao.MainActivity;
import com.galnorex.game.ren.xing_liao.NativeWebViewActivity;
import com.netease.nis.alivedetected.AliveDetector;

import replay.ListenerRegistry;

public final class ScreenActiveRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public ScreenActiveRunnable(boolean flag, ListenerRegistry registry) {
        // Kind 3 selects the default branch, which starts or stops the registry polling.
        this(registry, flag, 3);
    }

    public ScreenActiveRunnable(Object target, boolean flag, int kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run() {
        Object target = this.target;
        boolean flag = this.flag;
        switch(this.kind) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                // API 27 added `setShowWhenLocked` and `setTurnScreenOn`. Older versions use the
                // equivalent window flags.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    activity.setShowWhenLocked(flag);
                    activity.setTurnScreenOn(flag);
                }
                else {
                    // FLAG_SHOW_WHEN_LOCKED | FLAG_TURN_SCREEN_ON
                    int windowFlags = 0x280000;
                    if(flag) {
                        activity.getWindow().addFlags(windowFlags);
                    }
                    else {
                        activity.getWindow().clearFlags(windowFlags);
                    }
                }

                return;
            }
            case 1: {
                NativeWebViewActivity activity = (NativeWebViewActivity) target;
                // A true `flag` means fullscreen: the app bar goes to GONE, otherwise it is
                // VISIBLE.
                activity.displayMode = flag ? "fullscreen" : "withAppBar";
                View appBar = activity.appBar;
                if(appBar != null) {
                    appBar.setVisibility(flag ? 8 : 0);
                }

                // The system bars are updated before the insets are requested, so the re-applied
                // insets match the new mode.
                activity.applySystemUiStyle();
                View root = activity.rootLayout;
                if(root != null) {
                    root.requestApplyInsets();
                }

                return;
            }
            case 2: {
                AliveDetector.d(((AliveDetector)target), flag);
                return;
            }
            default: {
                ListenerRegistry registry = (ListenerRegistry) target;
                if(!flag) {
                    // A false `flag` stops polling and leaves `started` unchanged.
                    registry.stopPolling();
                    return;
                }

                // `started` guards against a second start, which would run two polling loops.
                if(registry.started) {
                    return;
                }

                registry.started = true;
                registry.startPolling();
                // The first refresh is posted one second after polling starts.
                registry.handler.postDelayed(registry.refresh, 1000L);
            }
        }
    }
}
