/*
 * Contract for a credential backend: it reports whether it can run on the device, and it takes get
 * and clear requests that carry a cancellation signal and an executor and report back through a
 * ResultCallback.
 */
package app.credential;

import android.content.Context;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

public interface CredentialProvider {
    boolean isAvailableOnDevice();

    void onClearCredential(AudioFocusHelper audioFocusHelper, CancellationSignal cancellationSignal, Executor executor, ResultCallback resultCallback);

    void onGetCredential(Context context, FloatOverlayManager floatOverlayManager, CancellationSignal cancellationSignal, Executor executor, ResultCallback resultCallback);
}
