package common

import jobs.ScheduledJob

/** Kind 24: runs a scheduled job's work. */
class IndexedRunnable(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        (target as ScheduledJob).work.run()
    }
}
