// Stand-in for the image browser library's image detail (MNImageBrowser, not served; the callers name it
// MessageTextFormatter under this package): the image's address and where its thumbnail stood on the screen, handed
// to LargeImageBrowserActivity as its "imageDetail" extra.
package imagebrowser;

public class MessageTextFormatter implements java.io.Serializable {
    public final String url;
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public MessageTextFormatter(String url, int x, int y, int width, int height) {
        this.url = url;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
