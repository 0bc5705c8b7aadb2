package servicecompat

import android.app.Notification
import android.app.Service

/** startForeground with service types (API 29+), under the same notification id 1000 as the untyped call. */
object ForegroundServiceCompat {
    @JvmStatic
    fun startForegroundWithTypes(service: Service, notification: Notification, types: Int) {
        service.startForeground(1000, notification, types)
    }
}
