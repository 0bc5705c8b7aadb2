// Stand-in for Google ID's GoogleIdTokenCredential under its R8-renamed name (f3.c_2;
// com.google.android.libraries.identity.googleid is not on Maven Central).
package f3

import android.net.Uri

class c_2(
    @JvmField val id: String,
    @JvmField val idToken: String,
    @JvmField val displayName: String?,
    @JvmField val familyName: String?,
    @JvmField val givenName: String?,
    @JvmField val profilePictureUri: Uri?,
    @JvmField val phoneNumber: String?,
)
