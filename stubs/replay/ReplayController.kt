// Stand-in for PostHog's session-replay controller (posthog-android internal): its snapshot
// buffer and configuration.
package replay

import events.EventConfig

class ReplayController(@JvmField val config: EventConfig) {
    @JvmField
    val buffer = ArrayList<Any?>()
}
