package app.bridge3;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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
        boolean visible = this.visible;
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

                // A 44 dp square spinner. Gravity 17 is `Gravity.CENTER`.
                layout.addView(((View)bar), ((ViewGroup.LayoutParams)new FrameLayout.LayoutParams(activity.dpToPx(44.0f), activity.dpToPx(44.0f), 17)));
                activity.contentContainer = layout;
                // Both -1 values mean `MATCH_PARENT`, so the overlay covers the whole content
                // area.
                activity.addContentView(((View)layout), new ViewGroup.LayoutParams(-1, -1));
            }

            View overlay = activity.contentContainer;
            if(overlay != null) {
                // 0 is `View.VISIBLE`.
                overlay.setVisibility(0);
                return;
            }
        }
        else {
            View overlay = activity.contentContainer;
            if(overlay != null) {
                // 8 is `View.GONE`, so the hidden overlay takes no space.
                overlay.setVisibility(8);
            }
        }
    }
}
