/*
 * Keeps surfaceReady in step with the TextureView's surface and calls updateRemoteVideo once a
 * surface exists.
 */
package app.bridge3

import app.bridge3.FloatOverlayManager.surfaceReady
import app.bridge3.FloatOverlayManager.updateRemoteVideo

import android.graphics.SurfaceTexture
import android.view.TextureView

class PreviewSurfaceListener : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceReady = true
        updateRemoteVideo()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        surfaceReady = false
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
