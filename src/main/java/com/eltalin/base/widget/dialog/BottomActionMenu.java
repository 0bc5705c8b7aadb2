/*
 * A menu of actions at the bottom of the screen: one line an action, in its colour, tagged with its
 * id; a tap hands the line's view to the listener.
 */
package com.eltalin.base.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class BottomActionMenu {
    public static class ActionItem {
        final int id;
        final String text;
        final String color;

        public ActionItem(int id, String text, String color) {
            this.id = id;
            this.text = text;
            this.color = color;
        }

        // the authentication video page's actions, in the usual text colour
        public ActionItem(int id, String text) {
            this(id, text, "#222222");
        }
    }

    private final Dialog dialog;
    private final LinearLayout content;
    private View.OnClickListener listener;

    public BottomActionMenu(Activity activity) {
        dialog = new Dialog(activity);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public BottomActionMenu setOnItemClickListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public BottomActionMenu setItems(List<ActionItem> items) {
        content.removeAllViews();
        for (ActionItem item : items) {
            TextView line = new TextView(content.getContext());
            line.setText(item.text);
            line.setTextColor(Color.parseColor(item.color));
            line.setGravity(Gravity.CENTER);
            line.setPadding(0, 36, 0, 36);
            line.setTag(item.id);
            line.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v);
                }
            });
            content.addView(line);
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
