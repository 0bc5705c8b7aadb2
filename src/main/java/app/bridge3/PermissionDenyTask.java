package app.bridge3;

/**
 * Both kinds deliver the same denial, `false`, to the handler.
 */
public final class PermissionDenyTask implements Runnable {
    public final int kind;
    public final PermissionResultHandler handler;

    public PermissionDenyTask(PermissionResultHandler handler, int kind) {
        super();
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void run() {
        switch(this.kind) {
            case 0: {
                this.handler.invoke(false);
                return;
            }
            default: {
                this.handler.invoke(false);
            }
        }
    }
}
