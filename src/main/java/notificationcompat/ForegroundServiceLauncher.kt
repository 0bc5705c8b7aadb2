package notificationcompat

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

/** The API 26 notification-channel steps of AppForegroundService, on its one channel. */
object ForegroundServiceLauncher {
    const val CHANNEL_ID = "app_foreground_service"

    @JvmStatic
    fun findNotificationChannel(manager: NotificationManager): NotificationChannel? =
        manager.getNotificationChannel(CHANNEL_ID)

    @JvmStatic
    fun createChannel(): NotificationChannel =
        NotificationChannel(CHANNEL_ID, "音视频服务", NotificationManager.IMPORTANCE_LOW)

    /** An ongoing service notice: no badge, no sound. */
    @JvmStatic
    fun configureChannel(channel: NotificationChannel) {
        channel.setShowBadge(false)
        channel.setSound(null, null)
    }

    @JvmStatic
    fun applyChannelSettings(channel: NotificationChannel) {
        channel.enableVibration(false)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
    }

    @JvmStatic
    fun createBuilder(context: Context): Notification.Builder = Notification.Builder(context, CHANNEL_ID)
}
