/*
 * What FileDownloader tells of one download, on the main thread.
 */
package download;

public interface DownloadCallback {
    /** percent: 0 to 100 of the file's length; speed: bytes a second so far. */
    void onProgress(int percent, long speed);

    void onFailure();

    void onSuccess();
}
