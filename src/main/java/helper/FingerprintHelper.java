/*
 * Asks for the user's fingerprint through the platform's FingerprintManager (before Android 9),
 * to open the app behind the launch password.
 */
package helper;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import util.AppContext;

public class FingerprintHelper {
    private static final FingerprintHelper instance = new FingerprintHelper();

    private CancellationSignal cancellationSignal;

    public static FingerprintHelper getInstance() {
        return instance;
    }

    /** False when the device has no fingerprint manager, so no check started. */
    public boolean authenticate(FingerprintManager.AuthenticationCallback callback) {
        FingerprintManager manager = (FingerprintManager) AppContext.getContext().getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager != null) {
            cancel();
            cancellationSignal = new CancellationSignal();
            manager.authenticate(null, cancellationSignal, 0, callback, null);
        }
        return manager != null;
    }

    /** Stops a running fingerprint check, e.g. when the password is chosen or the screen closes. */
    public void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
