/*
 * Holds the relative paths of the face model, the effect bundles and the blacklist config, each
 * built once at class load from a folder name, the separator and a file name.
 */
package app.beauty;

import app.util.TextUtils2;

import java.io.File;

public abstract class ResourcePaths {
    public static final String blackListPath;
    public static final String beautyBundlePath;
    public static final String makeupBundlePath;
    public static final String modelPath;
    public static final String slimBundlePath;

    static {
        // Using File.separator instead of a literal slash ties the separator to the platform.
        String separator = File.separator;

        modelPath = TextUtils2.concat3("model", separator, "ai_face_processor.bundle");
        beautyBundlePath = TextUtils2.concat3("graphics", separator, "face_beautification.bundle");
        makeupBundlePath = TextUtils2.concat3("graphics", separator, "face_makeup.bundle");
        slimBundlePath = TextUtils2.concat3("graphics", separator, "body_slim.bundle");
        blackListPath = TextUtils2.concat3("config", separator, "blackList.json");
    }
}
