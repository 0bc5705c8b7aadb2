/*
 * A recorded video of the chat input: a media file with its length (milliseconds).
 */
package media;

public class VideoRecordMedia extends MediaItem {
    private final long duration;

    public VideoRecordMedia(String path, String name, String size, long date, long duration) {
        super(path, name, size, date);
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
