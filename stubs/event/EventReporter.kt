// Stand-in for OpenInstall's statistics reporter (SDK internal, not served).
package event

import installsdk.EventHandler

class EventReporter {
    val handler: Any = EventHandler()
}
