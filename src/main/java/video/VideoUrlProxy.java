/*
 * The address a list video plays from. The app's local caching proxy is not in the tree (its cache
 * library is not served): a video plays from its own URL.
 */
package video;

public class VideoUrlProxy {
    private static final VideoUrlProxy instance = new VideoUrlProxy();

    public static VideoUrlProxy getInstance() {
        return instance;
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
