package app.bridge3;

import android.content.Intent;
import android.webkit.PermissionRequest;

import com.galnorex.game.ren.xing_liao.NativeWebViewActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives the granted flag for one WebView permission request. It runs its steps only if the
 * activity is still the same instance and still waiting.
 */
public final class PermissionResultHandler implements Function1 {
    public final int launchId;
    public final NativeWebViewActivity activity;
    public final PermissionRequest request;

    public PermissionResultHandler(int launchIdVal, NativeWebViewActivity activityVal, PermissionRequest requestVal) {
        super();
        this.launchId = launchIdVal;
        this.activity = activityVal;
        this.request = requestVal;
    }

    @Override
    public Object invoke(Object granted) {
        // Expects a non-null `Boolean`. Any other argument fails the cast or the unboxing.
        boolean grantedVal = ((Boolean) granted).booleanValue();
        NativeWebViewActivity activity = this.activity;
        // A different `destroyCount` means this result belongs to an earlier activity lifecycle,
        // so it is dropped.
        if(this.launchId != activity.destroyCount) {
            return Unit.INSTANCE;
        }

        if(!activity.isFinishing()) {
            if(!activity.isDestroyed()) {
                // Bring the web view back to the front without animation.
                activity.startActivity(new Intent(activity, NativeWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                activity.overridePendingTransition(0, 0);
                // A newer request may have replaced this one. In that case the result is ignored.
                if(activity.pendingPermissionRequest == this.request) {
                    NativeWebViewActivity.handlePermissionResult(activity, grantedVal);
                }
            }
        }

        return Unit.INSTANCE;
    }
}
