// Stand-in for OkHttp 4's internal Util helpers (okhttp3.internal; the served OkHttp 3.14 lacks
// isSensitiveHeader), under the name the code uses.
package httputil

import java.util.Locale

object HttpUtil {
    @JvmStatic fun format(format: String, vararg args: Any?): String = String.format(Locale.US, format, *args)

    /** Headers whose values are left out of error messages. */
    @JvmStatic fun isSensitiveHeader(name: String): Boolean =
        name.equals("Authorization", true) || name.equals("Cookie", true) ||
            name.equals("Proxy-Authorization", true) || name.equals("Set-Cookie", true)
}
