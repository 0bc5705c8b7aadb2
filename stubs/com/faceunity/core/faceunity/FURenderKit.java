// Stand-in for FaceUnity's FURenderKit (not served; the tree also calls it render.BeautyEffectEngine,
// imports pointed here): the render kit's loaded effects (face beauty, body beauty, makeup, props).
// Nothing is drawn on this host; the kit keeps what is loaded and release() unloads all of it.
package com.faceunity.core.faceunity;

import com.faceunity.core.model.BaseSingleModel;
import com.faceunity.core.model.bodyBeauty.BodyBeauty;
import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.faceunity.core.model.prop.PropContainer;

import kotlin.Lazy;
import kotlin.LazyKt;

public class FURenderKit {
    private static final FURenderKit INSTANCE = new FURenderKit();

    private FaceBeauty faceBeauty;
    private BodyBeauty bodyBeauty;
    private BaseSingleModel makeup;
    private final Lazy<PropContainer> propContainer = LazyKt.lazy(PropContainer::new);

    public static FURenderKit getInstance() {
        return INSTANCE;
    }

    public synchronized void setFaceBeauty(FaceBeauty faceBeauty) {
        this.faceBeauty = faceBeauty;
    }

    public synchronized void setBodyBeauty(BodyBeauty bodyBeauty) {
        this.bodyBeauty = bodyBeauty;
    }

    public synchronized void setMakeup(BaseSingleModel makeup) {
        this.makeup = makeup;
    }

    /** The loaded face beauty, or null. */
    public synchronized FaceBeauty getBeautyModule() {
        return faceBeauty;
    }

    public synchronized BaseSingleModel getMakeupModule() {
        return makeup;
    }

    /** The body beauty, the other effect that BeautySetup loads and switches with the rest. */
    public synchronized BodyBeauty getStickerModule() {
        return bodyBeauty;
    }

    public Lazy<PropContainer> getPropContainer() {
        return propContainer;
    }

    /** Unloads every effect (the GL resources they would hold go with the surface). */
    public synchronized void release() {
        faceBeauty = null;
        bodyBeauty = null;
        makeup = null;
        if (propContainer.isInitialized()) {
            propContainer.getValue().removeAllProp();
        }
    }
}
