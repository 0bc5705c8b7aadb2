package app.beauty;

/** Frame statistics of the preview pipeline, selected by kind (BeautyPreviewRecorder keeps kind 0). */
public final class StatsCollector {
    public final int kind;

    public StatsCollector(int kind) {
        this.kind = kind;
    }
}
