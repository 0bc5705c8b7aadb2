/*
 * The publish screen's visibility picker: who may see the post (1 everyone, 2 friends, 3 fans,
 * 4 close friends, 5 only me), the current choice marked; a tap hands the choice to the listener.
 */
package popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import util.ScreenUtils;

public class VisibilityPopupWindow extends PopupWindow {
    private static final String[] LABELS = {"所有人可见", "好友可见", "粉丝可见", "亲密好友可见", "仅自己可见"};
    private final LinearLayout content;
    private OnVisibleTypeSelectListener listener;

    public interface OnVisibleTypeSelectListener {
        void onSelect(int visibleType);
    }

    public VisibilityPopupWindow(Activity activity, int width, int height) {
        super(new LinearLayout(activity), width, height, true);
        content = (LinearLayout) getContentView();
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        for (int i = 0; i < LABELS.length; i++) {
            TextView row = new TextView(activity);
            row.setText(LABELS[i]);
            row.setTextColor(Color.parseColor("#262628"));
            row.setPadding(ScreenUtils.dp2px(12), ScreenUtils.dp2px(8), ScreenUtils.dp2px(12), ScreenUtils.dp2px(8));
            int visibleType = i + 1;
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onSelect(visibleType);
                }
            });
            content.addView(row);
        }
    }

    /** Marks the current choice. */
    public void setVisibleType(int visibleType) {
        for (int i = 0; i < content.getChildCount(); i++) {
            ((TextView) content.getChildAt(i)).setTextColor(Color.parseColor(i + 1 == visibleType ? "#FF4461" : "#262628"));
        }
    }

    public LinearLayout getPopupView() {
        return content;
    }

    public void setOnVisibleTypeSelectListener(OnVisibleTypeSelectListener listener) {
        this.listener = listener;
    }
}
