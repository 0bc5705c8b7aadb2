package app.beauty

import app.codec.EffectEngine
import io.flutter.plugin.common.EventChannel

/**
 * The listen side of "faceunity_plugin/record_events" (kind 1): while Dart listens, the recording
 * and preview events go to its sink.
 */
class RecordStreamHandler(private val kind: Int) : EventChannel.StreamHandler {
    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        EffectEngine.eventSink = EffectEngine.RecordEventSender(events)
    }

    override fun onCancel(arguments: Any?) {
        EffectEngine.eventSink = null
    }
}
