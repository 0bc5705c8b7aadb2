/*
 * Picks the do-not-disturb hours: two 24-hour time pickers (start, end) opened on the saved times;
 * "OK" reports start hour/minute and end hour/minute to the listener.
 */
package ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TimePicker;

public class QuietTimePickerDialog {
    public interface OnTimePickedListener {
        void onTimePicked(int startHour, int startMinute, int endHour, int endMinute);
    }

    private final Context context;
    private final TimePicker start;
    private final TimePicker end;
    private OnTimePickedListener listener;

    public QuietTimePickerDialog(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        this.context = context;
        start = picker(startHour, startMinute);
        end = picker(endHour, endMinute);
    }

    private TimePicker picker(int hour, int minute) {
        TimePicker picker = new TimePicker(context);
        picker.setIs24HourView(true);
        picker.setHour(hour);
        picker.setMinute(minute);
        return picker;
    }

    public void setOnTimePickedListener(OnTimePickedListener listener) {
        this.listener = listener;
    }

    public AlertDialog show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(start);
        layout.addView(end);
        return new AlertDialog.Builder(context)
                .setTitle("免打扰时段")
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onTimePicked(start.getHour(), start.getMinute(), end.getHour(), end.getMinute());
                    }
                })
                .show();
    }
}
