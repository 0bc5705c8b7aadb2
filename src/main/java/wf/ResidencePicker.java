/*
 * The profile editor's residence picker: a province wheel and the wheel of its cities, read from the app's assets
 * (province_city.json: each province with its cities). The listener hears province, city and the
 * city's code (its "province-city" place in the table).
 */
package wf;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import util.AssetUtils;

public class ResidencePicker {
    public interface OnSelectListener {
        void onSelect(String province, String city, String code);
    }

    private final Map<String, List<String>> cities = new LinkedHashMap<>();
    private final WheelDialog wheels;
    private OnSelectListener listener;

    private ResidencePicker(Activity activity) {
        JSONObject table = JSON.parseObject(AssetUtils.readAsset(activity, "province_city.json"), com.alibaba.fastjson.parser.Feature.OrderedField);
        for (String province : table.keySet()) {
            cities.put(province, table.getJSONArray(province).toJavaList(String.class));
        }
        wheels = new WheelDialog(activity, 2, w -> {
            if (listener != null) {
                listener.onSelect(WheelDialog.value(w[0]), WheelDialog.value(w[1]), w[0].getValue() + "-" + w[1].getValue());
            }
        });
        List<String> provinces = new ArrayList<>(cities.keySet());
        wheels.wheels[0].setOnValueChangedListener((wheel, old, now) -> WheelDialog.fill(wheels.wheels[1], cities.get(provinces.get(now)), null));
        setSelection(provinces.get(0), null);
    }

    public static ResidencePicker with(Activity activity) {
        return new ResidencePicker(activity);
    }

    public ResidencePicker build() {
        return this;
    }

    public void setCancelable(boolean cancelable) {
        wheels.setCancelable(cancelable);
    }

    /** Turns the wheels to the province and its city (the first province while it is unknown). */
    public void setSelection(String province, String city) {
        if (!cities.containsKey(province)) {
            return;
        }
        WheelDialog.fill(wheels.wheels[0], new ArrayList<>(cities.keySet()), province);
        WheelDialog.fill(wheels.wheels[1], cities.get(province), city);
    }

    /** The province of the city, null when the table has no such city. */
    public String findProvince(String city) {
        for (Map.Entry<String, List<String>> entry : cities.entrySet()) {
            if (entry.getValue().contains(city)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        wheels.show();
    }

    public void destroy() {
        wheels.dismiss();
        listener = null;
    }
}
