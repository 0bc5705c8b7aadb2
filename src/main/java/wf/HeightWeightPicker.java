/*
 * The profile editor's height (cm) and weight (kg) picker.
 */
package wf;

import android.app.Activity;

public class HeightWeightPicker {
    public interface OnSelectListener {
        void onSelect(String height, String weight);
    }

    private final WheelDialog wheels;
    private OnSelectListener listener;

    private HeightWeightPicker(Activity activity) {
        wheels = new WheelDialog(activity, 2, w -> {
            if (listener != null) {
                listener.onSelect(WheelDialog.value(w[0]), WheelDialog.value(w[1]));
            }
        });
        setSelection("170", "60");
    }

    public static HeightWeightPicker with(Activity activity) {
        return new HeightWeightPicker(activity);
    }

    public HeightWeightPicker build() {
        return this;
    }

    public void setSelection(String height, String weight) {
        WheelDialog.fill(wheels.wheels[0], WheelDialog.range(140, 210), height);
        WheelDialog.fill(wheels.wheels[1], WheelDialog.range(35, 150), weight);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        wheels.show();
    }
}
