// Stand-in for FaceUnity's FUBundleData (not served): the path of an effect bundle in the assets.
// The tree also calls it bundle.BundleFile (imports pointed here).
package com.faceunity.core.entity;

public class FUBundleData {
    private final String path;

    public FUBundleData(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The bundle's name: its file name without the extension. */
    public String getName() {
        String n = path.substring(path.lastIndexOf('/') + 1);
        int dot = n.lastIndexOf('.');
        return dot > 0 ? n.substring(0, dot) : n;
    }
}
