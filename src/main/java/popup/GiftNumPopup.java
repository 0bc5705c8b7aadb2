/*
 * The gift panel's custom count: a number field with a confirm button above the counts chosen
 * before (newest first, at most five). A confirmed or tapped count goes to the listener and closes
 * the popup.
 */
package popup;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

public class GiftNumPopup extends PopupWindow {
    private static final List<String> recentNumbers = new ArrayList<>();
    private final Activity activity;
    private final GiftNumPopupListener listener;
    private final LinearLayout recentList;
    private final EditText input;

    public GiftNumPopup(Activity activity, GiftNumPopupListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        recentList = new LinearLayout(activity);
        recentList.setOrientation(LinearLayout.VERTICAL);
        content.addView(recentList);
        LinearLayout inputRow = new LinearLayout(activity);
        input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("请输入数量");
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView confirm = new TextView(activity);
        confirm.setText("确定");
        confirm.setPadding(ScreenUtils.dpToPx(16), ScreenUtils.dpToPx(8), ScreenUtils.dpToPx(16), ScreenUtils.dpToPx(8));
        confirm.setOnClickListener(v -> select(input.getText().toString().trim()));
        inputRow.addView(confirm);
        content.addView(inputRow);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOnDismissListener(listener::onDismiss);
    }

    /** Clears the field and shows the counts chosen before. */
    public void refreshList() {
        input.setText("");
        recentList.removeAllViews();
        for (String number : recentNumbers) {
            TextView row = new TextView(activity);
            row.setText(number);
            row.setPadding(ScreenUtils.dpToPx(16), ScreenUtils.dpToPx(8), ScreenUtils.dpToPx(16), ScreenUtils.dpToPx(8));
            row.setOnClickListener(v -> select(number));
            recentList.addView(row);
        }
    }

    /** Shows the counts chosen before with the field starting at num (a bag gift's count; 0 leaves it empty). */
    public void setCurrentNum(int num) {
        refreshList();
        if (num > 0) {
            input.setText(String.valueOf(num));
        }
    }

    /** Puts the caret after the starting count. */
    public void scrollToCurrent() {
        input.setSelection(input.length());
    }

    private void select(String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        recentNumbers.remove(number);
        recentNumbers.add(0, number);
        if (recentNumbers.size() > 5) {
            recentNumbers.remove(5);
        }
        listener.onNumberSelected(number);
        dismiss();
    }

    public interface GiftNumPopupListener {
        void onNumberSelected(String number);

        void onDismiss();
    }
}
