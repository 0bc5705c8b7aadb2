/*
 * The wheels of the profile editor's pickers in a dialog at the bottom: one wheel a column, a confirm
 * button that hands the chosen values on and closes the dialog.
 */
package wf;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;
import java.util.function.Consumer;

class WheelDialog {
    final NumberPicker[] wheels;
    private final Dialog dialog;

    WheelDialog(Activity activity, int columns, Consumer<NumberPicker[]> onConfirm) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView confirm = new TextView(activity);
        confirm.setText("确定");
        confirm.setGravity(Gravity.END);
        confirm.setPadding(32, 24, 32, 24);
        content.addView(confirm);
        LinearLayout row = new LinearLayout(activity);
        content.addView(row);
        wheels = new NumberPicker[columns];
        for (int i = 0; i < columns; i++) {
            wheels[i] = new NumberPicker(activity);
            wheels[i].setWrapSelectorWheel(false);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        dialog = new Dialog(activity);
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            onConfirm.accept(wheels);
        });
    }

    static String value(NumberPicker wheel) {
        return wheel.getDisplayedValues()[wheel.getValue()];
    }

    /** Puts the values on the wheel, turned to the given one when it is among them. */
    static void fill(NumberPicker wheel, List<String> values, String selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(values.size() - 1, 0));
        wheel.setDisplayedValues(values.toArray(new String[0]));
        wheel.setValue(Math.max(values.indexOf(selected), 0));
    }

    static List<String> range(int from, int to) {
        List<String> values = new java.util.ArrayList<>();
        for (int i = from; i <= to; i++) {
            values.add(String.valueOf(i));
        }
        return values;
    }

    void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    void show() {
        dialog.show();
    }

    void dismiss() {
        dialog.dismiss();
    }
}
