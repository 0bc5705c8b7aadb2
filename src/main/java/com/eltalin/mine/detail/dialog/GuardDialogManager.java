/*
 * Lets the guard dialog's pages move the dialog that shows them: the dialog registers itself while it shows,
 * and the pages ask for the first page, the guard page (openGuard) or the dialog's end (dismiss, close).
 */
package com.eltalin.mine.detail.dialog;

public class GuardDialogManager {
    private static final GuardDialogManager instance = new GuardDialogManager();
    private GuardDialogListener listener;

    public interface GuardDialogListener {
        void showFirstPage();

        void next();

        void close();
    }

    public static GuardDialogManager getInstance() {
        return instance;
    }

    public void registerListener(GuardDialogListener listener) {
        this.listener = listener;
    }

    public void unregisterListener(GuardDialogListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void showFirstPage() {
        if (listener != null) {
            listener.showFirstPage();
        }
    }

    public void openGuard() {
        if (listener != null) {
            listener.next();
        }
    }

    public void dismiss() {
        close();
    }

    public void close() {
        if (listener != null) {
            listener.close();
        }
    }
}
