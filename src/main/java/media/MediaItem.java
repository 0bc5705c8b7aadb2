/*
 * A picked media file of the chat input: its path, name, size text and date.
 */
package media;

public class MediaItem {
    private final String path;
    private final String name;
    private final String size;
    private final long date;

    public MediaItem(String path, String name, String size, long date) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public long getDate() {
        return date;
    }
}
