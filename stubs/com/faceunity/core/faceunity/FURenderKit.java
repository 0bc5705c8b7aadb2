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

    // The kit's internals that its teardown (the plug-in's destoryRenderKit) clears.
    public Object faceUnitsLoadedListener;
    public Object bundlesScannedListener;
    public Object renderKitReadyListener;
    private final Lazy<EffectLoader> effectLoader = LazyKt.lazy(() -> new EffectLoader(this));
    private final Lazy<EffectCache> effectCache = LazyKt.lazy(EffectCache::new);
    private final KitConfig config = new KitConfig();

    public Lazy<EffectLoader> getEffectLoader() {
        return effectLoader;
    }

    public Lazy<EffectCache> getEffectCache() {
        return effectCache;
    }

    public KitConfig config() {
        return config;
    }

    /** The effects loaded in the kit, as one list. */
    public static final class EffectLoader {
        private final FURenderKit kit;

        EffectLoader(FURenderKit kit) {
            this.kit = kit;
        }

        public java.util.List<Object> loadedEffects() {
            java.util.List<Object> list = new java.util.ArrayList<>();
            synchronized (kit) {
                if (kit.faceBeauty != null) list.add(kit.faceBeauty);
                if (kit.bodyBeauty != null) list.add(kit.bodyBeauty);
                if (kit.makeup != null) list.add(kit.makeup);
            }
            if (kit.propContainer.isInitialized()) list.addAll(kit.propContainer.getValue().getAllProps());
            return list;
        }

        public void unloadAll() {
            kit.release();
        }
    }

    /** Effect item handles by bundle path, deleted through the render controller. */
    public static final class EffectCache {
        public final java.util.HashMap<String, Integer> entries = new java.util.HashMap<>();
        public final Lazy<RenderController> renderController = LazyKt.lazy(RenderController::new);
    }

    /** The render controller's loaded item handles. */
    public static final class RenderController {
        public final java.util.Set<Integer> items = new java.util.HashSet<>();

        public void deleteEffectItem(String path, int handle, Runnable onDone) {
            items.remove(handle);
            if (onDone != null) onDone.run();
        }
    }

    /** The kit's GL dispatch thread: its handler is set while the thread runs. */
    public static final class Dispatcher {
        public android.os.Handler handler;
    }

    /** The kit's render state: the dispatcher, the scene resources, and the last frame read under lock. */
    public static final class KitConfig {
        public final Lazy<Dispatcher> dispatcher = LazyKt.lazy(Dispatcher::new);
        public final Lazy<app.resources.RenderResources> sessionHolder = LazyKt.lazy(app.resources.RenderResources::new);
        public final Object lock = new Object();
        public int lastFrameId = -1;
        public Object lastTexture;
        public Object lastBuffer;
        public int lastWidth = -1;
        public int lastHeight = -1;
        public Object lastPayload;
        public Object lastExtra;
        public Object lastData;
        public long lastTimestamp = -1L;
        public int frameCount;
        public final java.util.List<Object> pendingItems = new java.util.ArrayList<>();
    }
}
