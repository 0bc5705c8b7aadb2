/*
 * The video frame preprocessors (the beauty filter) of the call and room engines: init starts the
 * registry for a page with a camera, register/unregister add and drop a preprocessor, and
 * getPreprocessors lists those the engine's frames pass through, in order. The camera pages (the
 * beauty settings, the video verification; they name it beauty.CallPreprocessorRegistry and
 * beauty.BeautyManager) draw their preview through it, with the beauty settings it keeps.
 */
package preprocess;

import android.opengl.GLSurfaceView;

import com.eltalin.beauty.faceunity.ui.control.FaceBeautyControlView;
import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.entity.FUCameraConfig;
import com.faceunity.core.entity.FURenderFrameData;
import com.faceunity.core.entity.FURenderInputData;
import com.faceunity.core.entity.FURenderOutputData;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.listener.OnGlRendererListener;
import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.faceunity.core.renderer.CameraRenderer;

import beauty.FaceBeautyDataFactory;

import java.util.ArrayList;
import java.util.List;

public class CallPreprocessorRegistry {
    private static final CallPreprocessorRegistry instance = new CallPreprocessorRegistry();
    private final List<Object> preprocessors = new ArrayList<>();
    private boolean initialized;

    public static CallPreprocessorRegistry getInstance() {
        return instance;
    }

    public synchronized void init() {
        initialized = true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized void register(Object preprocessor) {
        if (preprocessor != null && !preprocessors.contains(preprocessor)) {
            preprocessors.add(preprocessor);
        }
    }

    public synchronized void unregister(Object preprocessor) {
        preprocessors.remove(preprocessor);
    }

    public synchronized List<Object> getPreprocessors() {
        return new ArrayList<>(preprocessors);
    }

    /** The beauty settings that the camera pages' panel edits and their preview applies, kept while the app runs. */
    public final FaceBeautyDataFactory beautyData = new FaceBeautyDataFactory();

    /** Ends a camera page's use of the registry. */
    public synchronized void release() {
        initialized = false;
    }

    /** Loads the face beauty into the render kit, unless it is loaded. */
    public void prepareRenderKit() {
        if (FURenderKit.getInstance().getBeautyModule() == null) {
            FURenderKit.getInstance().setFaceBeauty(new FaceBeauty(new FUBundleData("graphics/face_beautification.bundle")));
        }
    }

    /** A camera preview whose surface, once created, draws with the kept beauty settings. */
    public CameraRenderer createRenderer(GLSurfaceView surface, FaceBeautyControlView panel, FUCameraConfig config) {
        return createCameraRenderer(surface, panel, config, new OnGlRendererListener() {
            @Override
            public void onSurfaceCreated() {
                prepareRenderKit();
                beautyData.apply();
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
            }

            @Override
            public void onRenderBefore(FURenderInputData inputData) {
            }

            @Override
            public void onRenderAfter(FURenderOutputData outputData, FURenderFrameData frameData) {
            }

            @Override
            public void onDrawFrameAfter() {
            }

            @Override
            public void onSurfaceDestroy() {
                FURenderKit.getInstance().release();
            }
        });
    }

    /** A camera preview with the page's own surface callbacks; the panel edits the kept beauty settings. */
    public CameraRenderer createCameraRenderer(GLSurfaceView surface, FaceBeautyControlView panel, FUCameraConfig config,
                                               OnGlRendererListener listener) {
        panel.bindDataFactory(beautyData);
        return new CameraRenderer(surface, config, listener);
    }
}
