// Stand-in for FaceUnity's Prop (not served): a sticker or avatar prop loaded from a bundle, which can
// be switched on and off while it stays in the PropContainer.
package com.faceunity.core.model.prop;

import com.faceunity.core.entity.FUBundleData;

public class Prop {
    private final FUBundleData controlBundle;
    private boolean enabled = true;

    public Prop(FUBundleData controlBundle) {
        this.controlBundle = controlBundle;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
