// PostHogEvent.isFatalExceptionEvent, which newer PostHog releases have and the served 3.0.0 core
// lacks: an "$exception" event whose level is "fatal".
package com.posthog

fun PostHogEvent.isFatalExceptionEvent(): Boolean =
    event == "\$exception" && properties?.get("\$exception_level") == "fatal"
