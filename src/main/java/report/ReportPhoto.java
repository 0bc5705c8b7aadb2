/*
 * A picture of the report form: type -1 is the "add" tile, else an uploaded picture with its
 * address on the server (url) and its local file (path).
 */
package report;

public class ReportPhoto {
    private final int type;
    private final String url;
    private final String path;

    public ReportPhoto(int type, String url, String path) {
        this.type = type;
        this.url = url;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
