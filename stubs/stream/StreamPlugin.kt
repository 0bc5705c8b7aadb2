// Stand-in for a Flutter plug-in's event-stream holder (the plug-in is not served): the forwarder
// keeps the sink that events go to once Dart listens.
package stream

import app.codec.EventReceiver

class StreamPlugin {
    class Forwarder {
        @JvmField
        var sink: EventReceiver? = null
    }

    @JvmField
    var forwarder: Forwarder? = null
}
