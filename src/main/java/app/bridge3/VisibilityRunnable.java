package app.bridge3;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.galnorex.game.ren.xing_liao.NativeWebViewActivity;

import java.lang.ref.Reference;

/**
 * Shows or hides a loading overlay on the current `NativeWebViewActivity`. Nothing happens when
 * another activity or none is in front.
 */
public final class VisibilityRunnable implements Runnable {
    public final boolean visible;

    public VisibilityRunnable(boolean visibleVal) {
        super();
        this.visible = visibleVal;
    }

    @Override
    public void run() {
        Reference ref = UiHandlerHolder.activityRef;
        NativeWebViewActivity activity = null;
        Activity current = ref != null ? (Activity)ref.get() : null;
        if(current instanceof NativeWebViewActivity) {
            activity = ((NativeWebViewActivity)current);
        }

        if(activity == null) {
            return;
        }

        if(visible) {
            // The overlay is built only once, stored in `contentContainer`, and reused on later
            // calls.
            if(activity.contentContainer == null) {
                // Dimmed, click-blocking overlay with a centered spinner.
                FrameLayout layout = new FrameLayout(activity);
                // ARGB with alpha 0x66, which is about 40% opaque black.
                layout.setBackgroundColor(0x66000000);
                // Being clickable lets the overlay consume touches so the views below cannot be
                // tapped.
                layout.setClickable(true);
                ProgressBar bar = new ProgressBar(activity);
                Drawable drawable = bar.getIndeterminateDrawable();
                if(drawable != null) {
                    drawable.setTint(-38496);
                }

                // A 44 dp square spinner in the centre.
                layout.addView(bar, new FrameLayout.LayoutParams(activity.dpToPx(44.0f), activity.dpToPx(44.0f), Gravity.CENTER));
                activity.contentContainer = layout;
                // The overlay covers the whole content area.
                activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            View overlay = activity.contentContainer;
            if(overlay != null) {
                overlay.setVisibility(View.VISIBLE);
                return;
            }
        }
        else {
            View overlay = activity.contentContainer;
            if(overlay != null) {
                // The hidden overlay takes no space.
                overlay.setVisibility(View.GONE);
            }
        }
    }
}
