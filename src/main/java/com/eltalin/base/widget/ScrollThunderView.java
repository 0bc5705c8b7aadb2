/*
 * The home tab's "thunder" strip: how many pushes are left today, and a button that pushes the
 * user to more people. It slides half out of the way while the lists scroll and comes back after.
 */
package com.eltalin.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ScrollThunderView extends FrameLayout {

    public interface OnPushListener {
        void onPush();
    }

    private final TextView text;
    private OnPushListener onPushListener;
    private boolean hidden;

    public ScrollThunderView(Context context) {
        this(context, null);
    }

    public ScrollThunderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text);
        setOnClickListener(v -> {
            if (onPushListener != null) {
                onPushListener.onPush();
            }
        });
    }

    public void setOnPushListener(OnPushListener listener) {
        onPushListener = listener;
    }

    /** Today's pushes left (times) and the number of people the next push reaches (randomNum). */
    public void setPushData(int times, int randomNum) {
        text.setText(times > 0 ? "一键推送给" + randomNum + "人(剩余" + times + "次)" : "今日推送次数已用完");
        setEnabled(times > 0);
    }

    public CharSequence getText() {
        return text.getText();
    }

    public void onScrolling() {
        animate().cancel();
    }

    public void hideThunder() {
        if (!hidden) {
            hidden = true;
            animate().translationX(getWidth() / 2f).alpha(0.5f).setDuration(200).start();
        }
    }

    public void showThunder() {
        if (hidden) {
            hidden = false;
            animate().translationX(0).alpha(1f).setDuration(200).start();
        }
    }
}
