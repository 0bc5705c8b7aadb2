// Stand-in for the Flutter engine's io.flutter.embedding.engine.renderer.FlutterRenderer (not
// served): hands out SurfaceTextures with increasing ids and keeps those not yet released.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;
import io.flutter.view.TextureRegistry;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FlutterRenderer implements TextureRegistry {
    private long nextId;
    public final Map<Long, SurfaceTexture> textures = new HashMap<>();
    public final Set<Object> uiListeners = new HashSet<>();

    /** addIsDisplayingFlutterUiListener, under the name the decompiled code calls. */
    public void a(Object listener) {
        uiListeners.add(listener);
    }

    /** removeIsDisplayingFlutterUiListener, under the name the decompiled code calls. */
    public void g(Object listener) {
        uiListeners.remove(listener);
    }

    @Override
    public SurfaceTextureEntry createSurfaceTexture() {
        long id = nextId++;
        SurfaceTexture texture = new SurfaceTexture((int) id);
        textures.put(id, texture);
        return new SurfaceTextureEntry() {
            public long id() { return id; }
            public SurfaceTexture surfaceTexture() { return texture; }
            public void release() {
                textures.remove(id);
                texture.release();
            }
        };
    }
}
