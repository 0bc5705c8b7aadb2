/*
 * Holds the beauty filter engine of the video calls while one is open; destroy releases it when a
 * call ends.
 */
package common;

public class BeautyEngineHolder {
    public static final Companion Companion = new Companion();
    private static final BeautyEngineHolder instance = new BeautyEngineHolder();

    private Object engine;

    public static class Companion {
        public BeautyEngineHolder getInstance() {
            return instance;
        }
    }

    public void setEngine(Object engine) {
        this.engine = engine;
    }

    public void destroy() {
        engine = null;
    }
}
