/*
 * Starts a background thread that reads logcat error lines once the analytics API is ready, and
 * stops it on reset. Starting needs the resource capture-logs switch, the optional settings
 * enabled flag, and the companion-level running flag. Because running is shared by every instance,
 * only one capture can start until onReset clears it. onEnabledChanged re-enters onApiReady with
 * the last stored API.
 */
package app.replay

import analytics.posthog.PostHogApi
import analytics.posthog.SessionListener
import app.replay.support.ReaderRunnable
import java.util.concurrent.atomic.AtomicBoolean
import telemetry.resource.TelemetrySession

/**
 * Logcat capturing
 * @property config  [TelemetrySession] sdk config
 *
 */
class LogcatCapture(val config: TelemetrySession) : SessionListener {

	@Volatile
	var interruptRequested: Boolean = false
	var readerThread: Thread? = null

	var postHog: PostHogApi? = null
	var capturing: Boolean = false

	@Synchronized
	override fun onApiReady(postHog: PostHogApi) {
		this.postHog = postHog
		val settings = this.config.settings
		// A missing settings object counts as enabled.
		val settingsEnabled = let {
			if (settings != null) settings.enabled else true
		}
		if (!this.config.resource.captureLogs || !settingsEnabled) return

		if (!running.compareAndSet(false, true)) return

		this.capturing = true

		val command = buildLogcatCommand(this.config.clock.currentTimeMillis())
		val action = ActionRunnable()
		this.interruptRequested = false
		// Any earlier reader thread is interrupted before it is replaced; exceptions from
		// interrupt are ignored.
		readerThread?.let { old ->
			try {
				old.interrupt()
			} catch (e: Throwable) {
			}
		}
		this.readerThread = Thread(ReaderRunnable(2, command, this, action, postHog)).apply {
			start()
		}
	}

	override fun onEnabledChanged(enabled: Boolean) {
		if (enabled) {
			val settings = this.config.settings
			// Enabling while the settings say disabled stops capture instead; a false argument
			// does nothing.
			if (settings != null && !settings.enabled) {
				onReset()
				return
			}
			val postHog = this.postHog
			if (postHog != null) {
				onApiReady(postHog)
			}
		}
	}

	@Synchronized
	override fun onReset() {
		// Only an instance that started capture may clear the shared running flag.
		if (!this.capturing) return

		try {
			this.interruptRequested = true
			readerThread?.let { t ->
				try {
					t.interrupt()
				} catch (e: Throwable) {
				}
			}
		} finally {
			this.capturing = false
			running.set(false)
		}
	}

	companion object {
		val running = AtomicBoolean(false)

		// logcat errors since the given time, passed as seconds.millis
		fun buildLogcatCommand(timestampMillis: Long): List<String> {
			// Example: 5007 ms becomes "5.007", with the millis part zero-padded to three digits.
			val millisPerSecond = 1000L
			val startTime = (timestampMillis / millisPerSecond).toString() + "." +
				(timestampMillis % millisPerSecond).toString().padStart(3, '0')
			val args = arrayOf("logcat", "-v", "epoch", "-T", startTime, "*:E")
			return mutableListOf(*args)
		}
	}
}
