/*
 * The face beauty settings of a video call (FaceUnity's beauty parameters by name, e.g. "blur",
 * "white", "red") that the beauty panel edits and the frame filter reads.
 */
package beauty;

import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.model.facebeauty.FaceBeauty;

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

    /** Sets each parameter's intensity on the face beauty loaded in the render kit. */
    public void apply() {
        FaceBeauty beauty = FURenderKit.getInstance().getBeautyModule();
        if (beauty != null) {
            for (Map.Entry<String, Double> param : params.entrySet()) {
                beauty.setParamIntensity(param.getKey(), param.getValue());
            }
        }
    }
}
