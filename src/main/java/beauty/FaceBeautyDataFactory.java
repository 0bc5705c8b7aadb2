/*
 * The face beauty settings of a video call (FaceUnity's beauty parameters by name, e.g. "blur",
 * "white", "red") that the beauty panel edits and the frame filter reads.
 */
package beauty;

import java.util.LinkedHashMap;
import java.util.Map;

public class FaceBeautyDataFactory {
    private final Map<String, Double> params = new LinkedHashMap<>();

    public double getParam(String name) {
        Double value = params.get(name);
        return value == null ? 0 : value;
    }

    public void setParam(String name, double value) {
        params.put(name, value);
    }
}
