/*
 * The birthday picker of the sign-up and profile screens: a date dialog limited to a range of
 * dates, opened at the default (or last selected) date; the listener hears the chosen date.
 */
package picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

public class BirthdayPickerHelper {
    public interface OnDateSelectListener {
        void onDateSelect(Date date);
    }

    private static final BirthdayPickerHelper instance = new BirthdayPickerHelper();
    private Calendar selected;
    private DatePickerDialog dialog;

    public static BirthdayPickerHelper getInstance() {
        return instance;
    }

    public void setDefaultDate(Calendar date) {
        selected = date;
    }

    public void setSelectedDate(Calendar date) {
        selected = date;
    }

    public void init(Activity activity, Calendar from, Calendar to, OnDateSelectListener listener) {
        Calendar start = selected != null ? selected : to;
        dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.set(year, month, day);
            selected = chosen;
            listener.onDateSelect(chosen.getTime());
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DATE));
        dialog.getDatePicker().setMinDate(from.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(to.getTimeInMillis());
    }

    public void show() {
        dialog.show();
    }
}
