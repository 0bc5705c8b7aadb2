/*
 * Sign-in options value with nothing to configure. Every instance of the class is equal to every
 * other, and the hash is taken over a constant array, so all instances share one hash and stay
 * consistent with equals.
 */
package auth.signin;

import common.FlutterResultHolder;
import options.ApiOptions;

import java.util.Arrays;

public final class DefaultSignInOptions implements ApiOptions {
    public static final DefaultSignInOptions instance = new DefaultSignInOptions();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DefaultSignInOptions)) {
            return false;
        }

        // Each check compares null with null, so the result depends on no field of either object.
        return FlutterResultHolder.areEqual(null, null) && FlutterResultHolder.areEqual(null, null) && FlutterResultHolder.areEqual(null, null) && FlutterResultHolder.areEqual(null, null) && FlutterResultHolder.areEqual(null, null);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
