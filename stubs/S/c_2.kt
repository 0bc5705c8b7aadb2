// Stand-in for androidx.credentials' CustomCredential under its R8-renamed name (S.c_2;
// androidx.credentials is kept off the build: its versions need a newer core): type and data.
package S

import android.os.Bundle

open class c_2(@JvmField val a: String, @JvmField val b: Bundle)
