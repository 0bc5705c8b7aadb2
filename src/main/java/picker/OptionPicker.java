/*
 * A picker of one option out of a list, in a dialog: the list turns on a wheel, the confirm button
 * hands the chosen option to the listener and closes the dialog.
 */
package picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionPicker {

    /** Hears the chosen option (the second is the linked option, "" for a single list). */
    public interface OnSelectListener {
        void onSelect(String option1, String option2);
    }

    private final Activity activity;
    private final List<String> options = new ArrayList<>();
    private String selected;
    private OnSelectListener listener;
    private Dialog dialog;
    private NumberPicker wheel;
    /** The second wheel's options of each option (linked options), empty for a single list. */
    private final List<List<String>> linked = new ArrayList<>();

    private OptionPicker(Activity activity) {
        this.activity = activity;
    }

    public static OptionPicker with(Activity activity) {
        return new OptionPicker(activity);
    }

    public OptionPicker setOptions(List<String> options) {
        this.options.clear();
        if (options != null) {
            this.options.addAll(options);
        }
        return this;
    }

    /** Options each with options of its own, chosen on a second wheel. */
    public OptionPicker setLinkedOptions(List<String> options, List<List<String>> children) {
        setOptions(options);
        linked.clear();
        linked.addAll(children);
        return this;
    }

    /** Turns the wheel to this option when it is one of the list. */
    public void setSelected(String option) {
        selected = option;
        if (wheel != null && options.contains(option)) {
            wheel.setValue(options.indexOf(option));
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (options.isEmpty()) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView confirm = new TextView(activity);
        confirm.setText("确定");
        confirm.setGravity(Gravity.END);
        confirm.setPadding(32, 24, 32, 24);
        wheel = new NumberPicker(activity);
        wheel.setMinValue(0);
        wheel.setMaxValue(options.size() - 1);
        wheel.setDisplayedValues(options.toArray(new String[0]));
        wheel.setWrapSelectorWheel(false);
        setSelected(selected);
        NumberPicker second = new NumberPicker(activity);
        if (!linked.isEmpty()) {
            wheel.setOnValueChangedListener((w, old, now) -> fillSecond(second, now));
            fillSecond(second, wheel.getValue());
        }
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onSelect(options.get(wheel.getValue()), linked.isEmpty() ? "" : second.getDisplayedValues()[second.getValue()]);
            }
        });
        content.addView(confirm);
        content.addView(wheel);
        if (!linked.isEmpty()) {
            content.addView(second);
        }
        dialog = new Dialog(activity);
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    private void fillSecond(NumberPicker second, int index) {
        List<String> children = linked.get(index) == null || linked.get(index).isEmpty() ? java.util.Collections.singletonList("") : linked.get(index);
        second.setDisplayedValues(null);
        second.setMinValue(0);
        second.setMaxValue(children.size() - 1);
        second.setDisplayedValues(children.toArray(new String[0]));
    }
}
