/*
 * One picture of a picture list (a banner, a preview): its address.
 */
package banner;

public class BannerItem {
    private String url;

    public BannerItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
