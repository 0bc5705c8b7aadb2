// Stand-in for an R8-renamed BundleCompat helper (D4.c_2; androidx.core 1.5 has no BundleCompat):
// the typed read of the Google ID profile picture Uri.
package D4

import android.net.Uri
import android.os.Bundle

object c_2 {
    @JvmStatic
    fun q(bundle: Bundle): Uri? =
        bundle.getParcelable("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI", Uri::class.java)
}
