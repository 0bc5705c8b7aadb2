// Stand-in for PostHog's file helpers (internals without a public name): existence and deletion
// that log instead of throwing, and which IO failures are worth a retry.
package files

import events.EventConfig
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object FileUtils {
    @JvmStatic
    fun existsSafely(file: File, config: EventConfig): Boolean = try {
        file.exists()
    } catch (e: Throwable) {
        config.logger.log("Error checking file: $e.")
        false
    }

    @JvmStatic
    fun deleteSafely(file: File, config: EventConfig) {
        try {
            file.delete()
        } catch (e: Throwable) {
            config.logger.log("Error deleting file: $e.")
        }
    }

    @JvmStatic
    fun isRetryable(e: IOException): Boolean = e is SocketTimeoutException || e is UnknownHostException
}
