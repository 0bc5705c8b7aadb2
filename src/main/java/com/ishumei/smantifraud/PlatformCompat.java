/*
 * Static pass-throughs to two newer Android APIs. One sets a key-attestation alias on a key spec
 * builder, and one applies a surface transaction on the next draw.
 */
package com.ishumei.smantifraud;

import android.security.keystore.KeyGenParameterSpec;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;

public abstract class PlatformCompat {
    public static void setAttestKeyAlias(KeyGenParameterSpec.Builder builder, String alias) {
        builder.setAttestKeyAlias(alias);
    }
    public static void applyTransaction(AttachedSurfaceControl control, SurfaceControl.Transaction tx) {
        control.applyTransactionOnDraw(tx);
    }
}
