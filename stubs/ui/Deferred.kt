// Stand-ins for a library's deferred UI work (R8-renamed internals): an action run once, and a
// reporter whose pending reports are delivered by flush.
package ui

class DeferredAction(@JvmField var action: Runnable?)

class PendingReporter {
    @JvmField
    val pending = ArrayList<Runnable>()

    companion object {
        @JvmStatic
        fun flush(reporter: PendingReporter) {
            val reports = ArrayList(reporter.pending)
            reporter.pending.clear()
            reports.forEach { it.run() }
        }
    }
}
