/*
 * The profile editor's bust, waist and hips picker (cm).
 */
package wf;

import android.app.Activity;

public class BodyMeasurePicker {
    public interface OnSelectListener {
        void onSelect(String bust, String waist, String hips);
    }

    private final WheelDialog wheels;
    private OnSelectListener listener;

    private BodyMeasurePicker(Activity activity) {
        wheels = new WheelDialog(activity, 3, w -> {
            if (listener != null) {
                listener.onSelect(WheelDialog.value(w[0]), WheelDialog.value(w[1]), WheelDialog.value(w[2]));
            }
        });
        setSelection("85", "65", "90");
    }

    public static BodyMeasurePicker with(Activity activity) {
        return new BodyMeasurePicker(activity);
    }

    public BodyMeasurePicker build() {
        return this;
    }

    public void setSelection(String bust, String waist, String hips) {
        WheelDialog.fill(wheels.wheels[0], WheelDialog.range(60, 130), bust);
        WheelDialog.fill(wheels.wheels[1], WheelDialog.range(40, 120), waist);
        WheelDialog.fill(wheels.wheels[2], WheelDialog.range(60, 130), hips);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        wheels.show();
    }
}
