// Stand-in for the Flutter engine's io.flutter.view.TextureRegistry (not served): textures that the
// platform renders into and Flutter shows by id.
package io.flutter.view;

import android.graphics.SurfaceTexture;

public interface TextureRegistry {
    interface SurfaceTextureEntry {
        long id();

        SurfaceTexture surfaceTexture();

        void release();
    }

    SurfaceTextureEntry createSurfaceTexture();
}
