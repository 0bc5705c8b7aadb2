/*
 * Holds the beauty filter engine of the video calls while one is open; destroy releases it when a
 * call ends.
 */
package common;

public class BeautyEngineHolder {
    public static final Companion Companion = new Companion();
    private static final BeautyEngineHolder holder = new BeautyEngineHolder();

    private Object engine;

    public static class Companion {
        public BeautyEngineHolder getInstance() {
            return holder;
        }
    }

    public void setEngine(Object engine) {
        this.engine = engine;
    }

    public void destroy() {
        engine = null;
    }

    // the video call's beauty filter as the call screen reaches it (instance.getHelper())
    public static final BeautyEngineManager instance = new BeautyEngineManager();

    public static class BeautyEngineManager {
        private final BeautyEngine helper = new BeautyEngine();

        public BeautyEngine getHelper() {
            return helper;
        }
    }

    /** The beauty settings applied to the frames of a preprocessor, and the camera in use. */
    public static class BeautyEngine {
        private beauty.FaceBeautyDataFactory faceBeautyDataFactory;
        private video.VideoPreprocessor preprocessor;
        private boolean beautyEnabled;
        private boolean frontCamera = true;

        public void initBeauty(video.VideoPreprocessor preprocessor) {
            this.preprocessor = preprocessor;
            if (faceBeautyDataFactory == null) {
                faceBeautyDataFactory = new beauty.FaceBeautyDataFactory();
            }
        }

        public void releaseBeauty() {
            faceBeautyDataFactory = null;
            preprocessor = null;
            beautyEnabled = false;
        }

        public beauty.FaceBeautyDataFactory getFaceBeautyDataFactory() {
            return faceBeautyDataFactory;
        }

        public void setBeautyEnabled(boolean enabled) {
            beautyEnabled = enabled;
            if (preprocessor != null) {
                preprocessor.setProcessEnabled(enabled);
            }
        }

        public void switchCamera() {
            frontCamera = !frontCamera;
        }

        public boolean isFrontCamera() {
            return frontCamera;
        }
    }
}
