/*
 * Holds an on/off flag with the nanoTime at creation, hands out ActionRunnable snapshots of that
 * state, and reports a TimerEvent through a lazily created reporter whenever the flag really
 * changes.
 */
package app.metrics

import control.ActionRunnable
import control.BundleFile
import events.DispatchRequest
import events.EventDispatcher
import events.MeasureUnit
import events.TimerEvent
import reporting.ReporterFactory

class ToggleTracker(val controlBundle: BundleFile) {

    val reporter: EventDispatcher by lazy(ReporterFactory.INSTANCE)
    val startNanos = System.nanoTime()

    @JvmField
    var enabled = true

    fun createSnapshot(): ActionRunnable {
        val properties = LinkedHashMap<String, Any>()
        // The flag is read once, so the snapshot keeps the value from this moment even if
        // setEnabled runs later.
        val isEnabled = enabled
        val attributes = linkedMapOf<String, Any>("propType" to 0)
        return ActionRunnable(controlBundle, properties, isEnabled, attributes, startNanos)
    }

    fun setEnabled(isEnabled: Boolean) {
        // Calling with the current value returns early, so no duplicate event is reported.
        if (isEnabled == enabled) {
            return
        }
        enabled = isEnabled
        reporter.report(
            DispatchRequest(
                MeasureUnit.UNIT, null, null, TimerEvent(
                    reporter, startNanos, enabled
                ), 6
            )
        )
    }
}
