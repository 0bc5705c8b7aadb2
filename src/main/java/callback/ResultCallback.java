/*
 * The answer of a call to the main process's service: a result bundle or an error text.
 */
package callback;

import android.os.Bundle;

public interface ResultCallback {
    void onResult(Bundle result);

    void onError(String response);
}
