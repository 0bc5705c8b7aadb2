package app.queue;

/** A queue of work selected by kind; BeautyPreviewRecorder keeps one (kind 29) for its pipeline. */
public final class TaskQueue {
    public final int kind;

    public TaskQueue(int kind) {
        this.kind = kind;
    }
}
