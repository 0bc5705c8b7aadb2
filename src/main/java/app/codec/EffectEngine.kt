package app.codec

import io.flutter.plugin.common.EventChannel

/**
 * The beauty engine's shared state: the sink of the "faceunity_plugin/record_events" stream, where
 * recording events go, and the preview recorder being run.
 */
class EffectEngine {
    /** Sends events to Dart's listener of the record-event stream. */
    class RecordEventSender(@JvmField val sink: EventChannel.EventSink) {
        fun send(event: Any?) = sink.success(event)
    }

    companion object {
        @JvmField
        var eventSink: RecordEventSender? = null

        @JvmField
        var previewRecorder: app.beauty2.VideoRecorder? = null
    }
}
