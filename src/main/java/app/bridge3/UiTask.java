package app.bridge3;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.galnorex.game.ren.xing_liao.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import widget.ViewTask;

/**
 * Kinds 0 and 1 differ only in the `FloatPanelAction` mode. Any other kind sets the
 * recents-screenshot state and answers a Flutter result.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Context context;
    public final boolean flag;

    public UiTask(Object target, Context context, boolean flag, int kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public void run() {
        Object target = this.target;
        boolean applied = false;
        switch(this.kind) {
            case 0: {
                View view = (FrameLayout) target;
                FloatPanelAction action = new FloatPanelAction(0, this.flag, this.context);
                // The alpha is zeroed first, so the panel stays transparent until the posted
                // `ViewTask` runs.
                view.setAlpha(0.0f);
                // `post` defers the work to the view's UI message queue rather than running it
                // now.
                view.post(new ViewTask(1, view, action));
                return;
            }
            case 1: {
                View view = (FrameLayout) target;
                FloatPanelAction action = new FloatPanelAction(1, this.flag, this.context);
                view.setAlpha(0.0f);
                view.post(new ViewTask(1, view, action));
                return;
            }
            default: {
                MethodChannel.Result result = (MethodChannel.Result) target;
                Activity activity = (MainActivity) this.context;
                // Reports false when the API is missing or the call fails.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    try {
                        // A true `flag` disables recents screenshots.
                        activity.setRecentsScreenshotEnabled(!this.flag);
                        applied = true;
                    }
                    catch(Exception e) {
                    }
                }

                // This runs on every path, so the result is answered exactly once, with `applied`
                // only if the call succeeded.
                result.success(applied);
            }
        }
    }
}
