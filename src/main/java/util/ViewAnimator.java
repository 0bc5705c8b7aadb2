/*
 * Draws the eye to a view the user has to act on first (the agreement row of the login screens): a
 * short sideways shake. One shake runs at a time; cancel stops it and puts the view back.
 */
package util;

import android.animation.ObjectAnimator;
import android.view.View;

public class ViewAnimator {
    private static final ViewAnimator instance = new ViewAnimator();
    private ObjectAnimator running;

    public static ViewAnimator getInstance() {
        return instance;
    }

    public void shake(View view) {
        cancel();
        float d = 10 * view.getResources().getDisplayMetrics().density;
        running = ObjectAnimator.ofFloat(view, "translationX", 0, -d, d, -d, d, -d / 2, d / 2, 0);
        running.setDuration(500);
        running.start();
    }

    public void animate(View view) {
        shake(view);
    }

    public void start(View view) {
        shake(view);
    }

    public void cancel() {
        if (running != null) {
            running.cancel();
            if (running.getTarget() instanceof View) {
                ((View) running.getTarget()).setTranslationX(0);
            }
            running = null;
        }
    }

    // the chat input's free-video badge keeps pulsing
    public void startAnimation(android.view.View view) {
        android.view.animation.ScaleAnimation pulse = new android.view.animation.ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatMode(android.view.animation.Animation.REVERSE);
        pulse.setRepeatCount(android.view.animation.Animation.INFINITE);
        view.startAnimation(pulse);
    }

    // the profile page's risk label blinks, its bottom bar slides up
    public void startBlink(android.widget.TextView view, int duration) {
        android.view.animation.AlphaAnimation blink = new android.view.animation.AlphaAnimation(1f, 0.2f);
        blink.setDuration(duration);
        blink.setRepeatMode(android.view.animation.Animation.REVERSE);
        blink.setRepeatCount(android.view.animation.Animation.INFINITE);
        view.startAnimation(blink);
    }

    public void slideUp(View view, int duration) {
        view.setVisibility(View.VISIBLE);
        android.view.animation.TranslateAnimation slide = new android.view.animation.TranslateAnimation(
                android.view.animation.Animation.RELATIVE_TO_SELF, 0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0f,
                android.view.animation.Animation.RELATIVE_TO_SELF, 1f, android.view.animation.Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(duration);
        view.startAnimation(slide);
    }
}
