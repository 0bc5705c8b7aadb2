/*
 * Provides level-gated Android logging, a tolerance comparison for doubles, and reading of a
 * bundle. A bundle is looked up first among the app's assets and then as a file path.
 * readBundleBytes opens through openBundleStream, reads every byte, closes the stream, and logs a
 * debug message whenever it returns null.
 */
package app.logging

import android.content.Context
import android.util.Log
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

object KitUtils {
    /**
     * A message is logged only when this level's ordinal is at most the method's threshold: 0 for
     * verbose, 1 for debug, 2 for info, 4 for error.
     */
    var logLevel = LogLevel.OFF

    fun approxEquals(
        d1: Double,
        d2: Double
    ): Boolean {
        // The tolerance 0.001f is widened to double. So 1.0 and 1.0009 compare equal, while 1.0
        // and 1.002 do not.
        return Math.abs(d1 - d2) < 0.001f
    }

    fun readBundleBytes(context: Context, path: String): ByteArray? {
        val dataStream = openBundleStream(context, path)
        try {
            // A null stream, from a blank path or from both opens failing, skips the return and
            // falls through to the debug log and null.
            dataStream?.let {
                val buffer = it.readBytes()
                return buffer
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                dataStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        logDebug("KIT_FileUtils", "loadBundleFromLocal failed path:$path")
        return null
    }

    fun openBundleStream(context: Context, path: String): InputStream? {
        if (path.isBlank()) {
            return null
        }

        // An IOException from the asset lookup triggers a retry of the same path on the file
        // system. Null is returned only if that also throws IOException.
        return try {
            context.assets.open(path)
        } catch (e: IOException) {
            try {
                FileInputStream(path)
            } catch (e: IOException) {
                null
            }
        }
    }
    fun logDebug(tag: String, message: String) {
        if (logLevel.ordinal <= 1)
            Log.d(tag, message)
    }
    fun logVerbose(tag: String, message: String) {
        if (logLevel.ordinal <= 0)
            Log.v(tag, message)
    }
    fun logInfo(tag: String, message: String) {
        if (logLevel.ordinal <= 2)
            Log.i(tag, message)
    }
    fun logError(tag: String, message: String) {
        if (logLevel.ordinal <= 4)
            Log.e(tag, message)
    }
}
