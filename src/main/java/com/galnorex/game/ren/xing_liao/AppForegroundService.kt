package com.galnorex.game.ren.xing_liao

import notificationcompat.ForegroundServiceLauncher

import servicecompat.ForegroundServiceCompat

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.util.Log

/**
 * Foreground service that shows an ongoing notification, declares the
 * foreground service types requested in `service_types` and holds a partial
 * wake lock while it runs.
 *
 * The platform call to go foreground is guarded in try/catch because it can throw.
 */
class AppForegroundService : Service() {

    // Wake lock acquired on start; released on the stop action and in onDestroy().
    private var wakeLock: PowerManager.WakeLock? = null

    private fun releaseWakeLock() {
        try {
            wakeLock?.let { if (it.isHeld) it.release() }
        } catch (e: Exception) {
            Log.w("AppForegroundService", "releaseWakeLock failed: ${e.message}")
        }
        // Cleared even when release() threw, so the next start builds a new lock instead of
        // reusing the old one.
        wakeLock = null
    }

    override fun onDestroy() {
        releaseWakeLock()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Explicit stop via action
        if (intent?.action == "com.galnorex.game.ren.xing_liao.foreground.STOP") {
            // Removes the notification before stopping. START_NOT_STICKY keeps the system from
            // recreating the service after this stop.
            stopForeground(STOP_FOREGROUND_REMOVE)
            releaseWakeLock()
            stopSelf()
            return START_NOT_STICKY
        }

        // Foreground service types requested by the caller; only known types
        // are mapped to flags, on the API levels that support them.
        val requestedTypes = intent?.getStringArrayListExtra("service_types") ?: arrayListOf()
        // A missing title falls back to the default label. A missing text leaves the content line
        // empty.
        val title = intent?.getStringExtra("title") ?: "音视频服务"
        val text = intent?.getStringExtra("text") ?: ""

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the notification channel if it does not exist yet.
            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val exists = ForegroundServiceLauncher.findNotificationChannel(nm) != null
            if (!exists) {
                com.dexterous.flutterlocalnotifications.a_2.o()
                val ch = ForegroundServiceLauncher.createChannel()
                ForegroundServiceLauncher.configureChannel(ch)
                ForegroundServiceLauncher.applyChannelSettings(ch)
                nm.createNotificationChannel(ch)
            }
        }

        val notification = build(title, text)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Unknown type strings are ignored, as are types newer than the running API level.
                // For example, ["microphone", "specialUse"] on API 30 yields only the microphone
                // flag.
                var typesFlag = 0
                for (t in requestedTypes) {
                    when (t) {
                        "microphone" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) typesFlag = typesFlag or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                        "camera" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) typesFlag = typesFlag or ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA
                        "specialUse" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) typesFlag = typesFlag or ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                    }
                }
                // When no requested type maps to a flag, this falls back to the untyped call with
                // the same notification id 1000 that the pre-Q branch uses.
                if (typesFlag != 0) {
                    ForegroundServiceCompat.startForegroundWithTypes(this, notification, typesFlag)
                } else {
                    startForeground(1000, notification)
                }
            } else {
                startForeground(1000, notification)
            }
        } catch (e: Exception) {
            // Going foreground can be refused; log it instead of crashing.
            Log.e("AppForegroundService", "startForeground failed (types=$requestedTypes): ${e.message}", e)
        }
        // Hold a PARTIAL_WAKE_LOCK while the service runs. Released in
        // onDestroy() / on the stop action.
        if (wakeLock?.isHeld != true) {
            // A lock is created only when none is held, so repeated start commands do not stack
            // locks.
            try {
                val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
                wakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "xingliao:app_foreground"
                ).apply {
                    // Not reference-counted, so one release() frees it however many times
                    // acquire() ran.
                    setReferenceCounted(false)
                    acquire()
                }
            } catch (e: Exception) {
                Log.w("AppForegroundService", "acquireWakeLock failed: ${e.message}")
            }
        }
        // The wake lock is held even if going foreground failed above. Only the stop action or
        // onDestroy() releases it.
        return START_NOT_STICKY
    }

    private fun build(title: String, text: String): Notification {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ForegroundServiceLauncher.createBuilder(this)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
        }
        // SINGLE_TOP lets a running top MainActivity receive this in onNewIntent(), where the
        // extra is checked.
        val launchIntent = Intent(this, MainActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra("foreground_notification_pressed", true)
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means each build replaces the extras of the same
        // PendingIntent. FLAG_IMMUTABLE is required from API 31.
        val pending = PendingIntent.getActivity(
            this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        return builder
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(applicationInfo.icon)
            .setContentIntent(pending)
            .setOngoing(true)
            .setShowWhen(false)
            .build()
    }

    /**
     * Binding is not supported; the service is driven only through start intents.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
