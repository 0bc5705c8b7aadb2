/*
 * The video frame preprocessors (the beauty filter) of the call and room engines: init starts the
 * registry for a page with a camera, register/unregister add and drop a preprocessor, and
 * getPreprocessors lists those the engine's frames pass through, in order.
 */
package preprocess;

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

}
