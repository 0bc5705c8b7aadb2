// Stand-ins for the Flutter engine's channel internals under the names the decompiled tree uses
// (app.codec.*; the engine is not served). Channel registers its handler on the engine's
// messenger stand-in (io.flutter.plugin.common.BinaryMessenger) under its name.
package app.codec

import common.SharedHandler
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.nio.ByteBuffer

/** Reply to a byte message (BinaryMessenger.BinaryReply). */
fun interface ReplyCallback {
    fun reply(message: ByteBuffer?)
}

/** Handler of byte messages on one channel (BinaryMessenger.BinaryMessageHandler). */
fun interface MessageHandler {
    fun onMessage(message: ByteBuffer?, reply: ReplyCallback?)
}

/** Options of a background task queue (BinaryMessenger.TaskQueueOptions). */
class QueueOptions(@JvmField val serial: Boolean = true)

/** The byte-level messenger (BinaryMessenger with buffers and task queues). */
interface Messenger {
    fun sendBuffer(s: String?, byteBuffer: ByteBuffer?, reply: ReplyCallback?)

    fun sendBufferNoReply(s: String?, byteBuffer: ByteBuffer?)

    fun setMessageHandler(s: String?, handler: MessageHandler?, queue: SharedHandler?)

    fun setMessageHandlerNoReply(s: String?, handler: MessageHandler?)

    fun createBinaryReply(options: QueueOptions?): SharedHandler
}

/** Sink of an event stream (EventChannel.EventSink). */
interface EventReceiver {
    fun success(event: Any?)

    fun error(code: String?, message: String?, details: Any?)

    fun endOfStream()
}

/** Listen side of an event stream (EventChannel.StreamHandler). */
interface StreamHandler {
    fun setStreamHandler(arguments: Any?, sink: EventReceiver?)

    fun onCancel()
}

/** The engine's standard method codec (StandardMethodCodec.INSTANCE). */
class DefaultCodec private constructor() {
    companion object {
        @JvmField
        val INSTANCE = DefaultCodec()
    }
}

/** A named method channel with a codec and an optional task queue (MethodChannel). */
class Channel(
    private val messenger: BinaryMessenger,
    private val name: String,
    private val codec: DefaultCodec,
    private val queue: SharedHandler?,
) {
    fun setHandler(handler: MethodChannel.MethodCallHandler?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            BinaryMessenger.BinaryMessageHandler { message, reply -> h.onMethodCall(message as MethodCall, reply) }
        })
    }
}

/** The engine's JSON method codec of flutter/keyboard (JSONMethodCodec.INSTANCE); not applied by the messenger stand-in. */
class KeyboardChannelCodec private constructor() {
    companion object {
        @JvmField
        val INSTANCE = KeyboardChannelCodec()
    }
}

/** The engine's JSON message codec of flutter/system (JSONMessageCodec.INSTANCE). */
class SystemChannelCodec private constructor() {
    companion object {
        @JvmField
        val INSTANCE = SystemChannelCodec()
    }
}

/** The engine's standard method codec of flutter/scribe. */
class ScribeChannelCodec private constructor() {
    companion object {
        @JvmField
        val INSTANCE = ScribeChannelCodec()
    }
}

/** A message codec (MessageCodec); the messenger stand-in passes decoded objects, so none is applied. */
interface Codec
