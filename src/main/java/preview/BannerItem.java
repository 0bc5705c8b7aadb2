/*
 * A picture of a preview or banner: the address to show, and the address the list already loaded it from
 * (its id for the analytics; the shown address when there is none).
 */
package preview;

import java.io.Serializable;

public class BannerItem implements Serializable {
    private final String imageUrl;
    private final String imageId;

    public BannerItem(String imageUrl) {
        this(imageUrl, imageUrl);
    }

    public BannerItem(String imageUrl, String imageId) {
        this.imageUrl = imageUrl;
        this.imageId = imageId == null ? imageUrl : imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageId() {
        return imageId;
    }

    // the chat's album previews name the picture's address url
    public String getUrl() {
        return getImageUrl();
    }

    // a virtual item (the profile's placeholder photo) keeps its raw address
    private boolean virtual;

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }
}
