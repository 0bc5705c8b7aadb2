/*
 * Renders camera frames given as planar Y, U and V byte arrays through OpenGL ES onto a preview
 * SurfaceTexture, and into a recorder's encoder when one is active. All state is static. onFrame
 * sets up EGL and the filter the first time it is called after previewTexture is set. It keeps an
 * offscreen framebuffer sized to the rotated output, converts each frame into it, draws that
 * texture to the window surface, then hands the same texture to the recorder. Size and progress
 * events go to the main thread as maps, and release stops the recorder and the GL thread and
 * clears the shared buffers under lock.
 */
package app.beauty;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.beauty2.BeautyFilter;
import app.beauty2.RecordListener;
import app.beauty2.VideoRecorder;
import app.bridge3.CallKitTaskRunnable;
import app.codec.EffectEngine;
import app.logging.GlUtils;
import app.network.NetworkAndSurfaceHelper;
import app.queue.TaskQueue;
import app.tasks.TaskDispatcher;
import app.util.EglCore;
import gl.GlProgram;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class BeautyPreviewRecorder {
    /**
     * Events are posted onto the main looper, so listeners get them on the UI thread whatever
     * thread calls onFrame.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Built once in the static block and passed as the second matrix when the offscreen texture is
     * drawn to the screen.
     */
    public static final float[] identityMatrix;

    static {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        identityMatrix = matrix;
    }

    public static HandlerThread glThread;
    /**
     * Volatile because recordCallback and release clear it while onFrame may be reading it;
     * onFrame copies it into a local once, so a clear between the null check and the use can't
     * reach it.
     */
    public static volatile VideoRecorder recorder;
    public static Handler glHandler;
    public static volatile Context appContext;

    public static EglCore eglCore;
    public static NetworkAndSurfaceHelper eglSurface;
    public static BeautyFilter beautyFilter;
    public static GlProgram textureDrawer;
    public static SurfaceTexture previewTexture;
    public static Surface previewSurface;

    /**
     * Single-element arrays holding the offscreen color texture and its framebuffer, replaced
     * together whenever the output size changes.
     */
    public static int[] textureIds;
    public static int[] framebufferIds;

    /**
     * The size the current framebuffer was made for; starting at 0 means the first frame with a
     * nonzero output size allocates one.
     */
    public static int frameWidth;
    public static int frameHeight;
    public static int pendingWidth;
    public static int pendingHeight;
    public static int pendingRotation;

    /**
     * Size of the last frame actually drawn to the window surface.
     */
    public static int outputWidth;
    public static int outputHeight;
    public static int pendingFormat;
    public static byte[] scratchBufferA;
    public static byte[] scratchBufferB;
    /**
     * Guards ready and the two scratch buffers.
     */
    public static final Object lock = new Object();
    public static final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * These start at -1, so the first frame always builds texture coordinates.
     */
    public static int lastRotation = -1;
    public static int lastSourceWidth = -1;
    public static int lastSourceHeight = -1;

    public static final TaskQueue taskQueue = new TaskQueue(29);

    public static final StatsCollector stats = new StatsCollector(0);

    public static final CallKitTaskRunnable workQueue = new CallKitTaskRunnable(4);

    public static boolean ready;
    public static EffectEngine engine;

    /** Sends a recording's events on the record-event stream. */
    public static final RecordListener recordListener = event -> mainHandler.post(new TaskDispatcher(6, event));

    /** Run when a recording has ended: the next start makes a new recorder. */
    public static final Runnable recordCallback = () -> recorder = null;

    public static void release() {
        Handler handler = glHandler;
        HandlerThread thread = glThread;

        VideoRecorder current = recorder;

        if (current != null) {
            current.release();
        }

        recorder = null;

        // The posted task still runs before the looper stops, because quitSafely handles messages
        // already queued; if either the handler or the thread is missing, nothing is posted and no
        // thread is quit.
        if (handler != null && thread != null) {
            handler.post(new CallKitTaskRunnable(5));
            thread.quitSafely();
        }

        glHandler = null;
        glThread = null;
        previewTexture = null;

        synchronized (lock) {
            ready = false;
            scratchBufferA = null;
            scratchBufferB = null;
        }

        started.set(false);
    }

    /**
     * data must hold a width×stride Y plane followed by U and V planes of (width/2)×(stride/2)
     * each, so 640×480 needs at least 460800 bytes or the plane copies throw
     * IndexOutOfBoundsException.
     */
    public static void onFrame(int width, int height, int stride, int rotation, byte[] data) {
        // Output size comes from height and stride, swapped for 90 and 270: with height 640 and
        // stride 480, rotation 90 gives 480×640 and rotation 0 gives 640×480.
        boolean swap = rotation == 90 || rotation == 270;
        int targetWidth = swap ? stride : height;
        int targetHeight = swap ? height : stride;

        SurfaceTexture texture = previewTexture;
        // Frames are dropped until a preview texture is set.
        if (texture == null) {
            return;
        }

        // GL objects are made on the first frame that finds a texture; the buffer size is set
        // before wrapping it in a Surface so the window surface starts at the output size.
        if (eglCore == null) {
            try {
                texture.setDefaultBufferSize(targetWidth, targetHeight);
                previewSurface = new Surface(texture);
                eglCore = new EglCore((EGLContext) null);
                eglSurface = new NetworkAndSurfaceHelper(eglCore, previewSurface, false);
                eglSurface.makeCurrent();

                beautyFilter = new BeautyFilter();
                textureDrawer = new GlProgram();
            } catch (Exception e) {
                Log.e("BeautyPreviewRecorder", "ensureGl init failed", e);
                // What was made is released, so the next frame sets GL up again.
                if (eglSurface != null) eglSurface.releaseSurface();
                eglSurface = null;
                if (eglCore != null) eglCore.release();
                eglCore = null;
                if (previewSurface != null) previewSurface.release();
                previewSurface = null;
                return;
            }
        }

        // Coordinates are rebuilt only when rotation or source size changes, since they live in
        // the filter's buffer that every draw reads.
        if (lastRotation != rotation || lastSourceWidth != width || lastSourceHeight != height) {
            lastRotation = rotation;
            lastSourceWidth = width;
            lastSourceHeight = height;

            // Horizontal coordinates span 0 to height/width, e.g. 0.75 for width 640 and height
            // 480; a zero width uses 1 so no infinite value results.
            float aspect = width > 0 ? (float) height / width : 1.0f;
            BeautyFilter filter = beautyFilter;
            if (filter != null) {
                float[] topLeft = new float[]{0.0f, 0.0f};
                float[] topRight = new float[]{aspect, 0.0f};
                float[] bottomLeft = new float[]{0.0f, 1.0f};
                float[] bottomRight = new float[]{aspect, 1.0f};

                // Texture coordinates are rotated to match the camera orientation.
                int r = (rotation % 360 + 360) % 360;
                float[][] coords;
                // The modulo maps -90 to 270 and 450 to 90; any other remainder besides 90, 180
                // and 270 takes the unrotated order.
                switch (r) {
                    case 90:  coords = new float[][]{bottomRight, topRight, bottomLeft, topLeft}; break;
                    case 180: coords = new float[][]{topRight, topLeft, bottomRight, bottomLeft}; break;
                    case 270: coords = new float[][]{topLeft, bottomLeft, topRight, bottomRight}; break;
                    default:  coords = new float[][]{bottomLeft, bottomRight, topLeft, topRight}; break;
                }

                // Each adjacent pair of corners swaps places: for rotation 0 the strip becomes
                // (aspect,1), (0,1), (aspect,0), (0,0).
                float[] tc = new float[]{
                        coords[1][0], coords[1][1], coords[0][0], coords[0][1],
                        coords[3][0], coords[3][1], coords[2][0], coords[2][1]
                };

                FloatBuffer texBuffer = filter.texCoordBuffer;
                texBuffer.clear();
                // Rewinding to 0 lets glVertexAttribPointer read from the first coordinate.
                texBuffer.put(tc).position(0);
            }
        }

        // The old framebuffer and texture are deleted before new ones are made, so a size change
        // leaks no GL objects; a previewStarted event with the new size is sent on every such
        // change.
        if (frameWidth != targetWidth || frameHeight != targetHeight) {
            int[] oldTextures = textureIds;
            int[] oldFbos = framebufferIds;
            if (oldFbos != null && oldFbos.length > 0) GLES20.glDeleteFramebuffers(oldFbos.length, oldFbos, 0);
            if (oldTextures != null && oldTextures.length > 0) GLES20.glDeleteTextures(oldTextures.length, oldTextures, 0);

            int[] newTextures = new int[1];
            int[] newFbos = new int[1];
            GlUtils.createFramebuffer(targetWidth, targetHeight, newTextures, newFbos);
            textureIds = newTextures;
            framebufferIds = newFbos;

            frameWidth = targetWidth;
            frameHeight = targetHeight;
            texture.setDefaultBufferSize(targetWidth, targetHeight);

            Map<String, Object> payload = MapsKt.mapOf(
                    new Pair<String, Object>("event", "previewStarted"),
                    new Pair<String, Object>("width", targetWidth),
                    new Pair<String, Object>("height", targetHeight)
            );
            mainHandler.post(new TaskDispatcher(6, payload));
        }

        NetworkAndSurfaceHelper surface = eglSurface;
        BeautyFilter filter = beautyFilter;
        int[] fboIds = framebufferIds;
        int[] texIds = textureIds;

        // If setup left any piece missing, the frame is dropped without drawing.
        if (surface == null || filter == null || textureDrawer == null || fboIds == null || texIds == null) return;

        surface.makeCurrent();

        // Uploads the Y, U and V planes and converts them into the offscreen framebuffer.
        int[] planeTextures = filter.textureIds;
        int chromaWidth = width / 2;
        int chromaHeight = stride / 2;
        int lumaSize = width * stride;
        int chromaSize = chromaWidth * chromaHeight;
        // Direct buffers are reallocated only when the plane size changes, so frames of the same
        // size reuse them.
        if (filter.frameWidth != width || filter.frameHeight != stride || filter.yBuffer == null) {
            filter.yBuffer = ByteBuffer.allocateDirect(lumaSize).order(ByteOrder.nativeOrder());
            filter.uBuffer = ByteBuffer.allocateDirect(chromaSize).order(ByteOrder.nativeOrder());
            filter.vBuffer = ByteBuffer.allocateDirect(chromaSize).order(ByteOrder.nativeOrder());
            filter.frameWidth = width;
            filter.frameHeight = stride;
        }
        filter.yBuffer.clear();
        filter.yBuffer.put(data, 0, lumaSize).position(0);
        filter.uBuffer.clear();
        filter.uBuffer.put(data, lumaSize, chromaSize).position(0);
        filter.vBuffer.clear();
        filter.vBuffer.put(data, lumaSize + chromaSize, chromaSize).position(0);
        // Plane rows need not be a multiple of four bytes (a chroma width of 179, say), so unpack
        // alignment is 1 or GL would read rows at wrong offsets.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        BeautyFilter.uploadPlane(planeTextures[0], width, filter.yBuffer, stride);
        BeautyFilter.uploadPlane(planeTextures[1], chromaWidth, filter.uBuffer, chromaHeight);
        BeautyFilter.uploadPlane(planeTextures[2], chromaWidth, filter.vBuffer, chromaHeight);

        // First pass: the filter program draws the three planes, bound to texture units 0, 1 and 2
        // to match their sampler uniforms, into the offscreen framebuffer's texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds[0]);
        GLES20.glViewport(0, 0, targetWidth, targetHeight);

        GLES20.glUseProgram(filter.program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, planeTextures[0]);
        GLES20.glUniform1i(filter.yTextureHandle, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, planeTextures[1]);
        GLES20.glUniform1i(filter.uTextureHandle, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, planeTextures[2]);
        GLES20.glUniform1i(filter.vTextureHandle, 2);
        int positionHandle = filter.positionHandle;
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(filter.positionHandle, 2, GLES20.GL_FLOAT, false, 0, filter.vertexBuffer);
        int texCoordHandle = filter.texCoordHandle;
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(filter.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, filter.texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);

        // Second pass: framebuffer 0 is the window surface, cleared to opaque black before the
        // offscreen texture is drawn over it.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, targetWidth, targetHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        textureDrawer.draw(texIds[0], GlUtils.DEFAULT_MATRIX, identityMatrix);

        EglCore core = (EglCore) surface.manager;
        EGLSurface windowSurface = (EGLSurface) surface.surface;
        // A failed swap is only logged; the frame still goes on to the recorder.
        if (!EGL14.eglSwapBuffers((EGLDisplay) core.display, windowSurface)) {
            Log.d("KIT_GlUtil", "WARNING: swapBuffers() failed");
        }

        outputWidth = targetWidth;
        outputHeight = targetHeight;

        // The same offscreen texture is encoded while the recorder's lock is held. The first
        // encoded frame sets startTime, and each frame, the first with duration 0, reports elapsed
        // milliseconds unless the recorder is silent.
        VideoRecorder vr = recorder;
        if (vr != null) {
            int outputTexture = texIds[0];
            synchronized (vr.lock) {
                if (vr.encoder != null) {
                    if (vr.startTime == 0L) {
                        vr.startTime = System.currentTimeMillis();
                    }
                    // The encoder gets the shared default matrix as its first matrix and a fresh
                    // copy of it as its second.
                    float[] matrixCopy = new float[16];
                    System.arraycopy(GlUtils.DEFAULT_MATRIX, 0, matrixCopy, 0, 16);
                    vr.encoder.drawFrame(outputTexture, GlUtils.DEFAULT_MATRIX, matrixCopy);
                    if (!vr.silent) {
                        long duration = System.currentTimeMillis() - vr.startTime;
                        Map<String, Object> event = MapsKt.mapOf(
                                new Pair<String, Object>("event", "process"),
                                new Pair<String, Object>("duration", duration)
                        );
                        mainHandler.post(new TaskDispatcher(6, event));
                    }
                }
            }
        }
    }
}
