/*
 * A main-thread handler that holds its view weakly and hands each message to it while the view lives.
 */
package weakhandler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakViewHandler<V> extends Handler {
    private final WeakReference<V> view;

    public WeakViewHandler(V view) {
        super(Looper.getMainLooper());
        this.view = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        V v = view.get();
        if (v != null) {
            handleViewMessage(v, msg);
        }
    }

    protected abstract void handleViewMessage(V view, Message msg);
}
