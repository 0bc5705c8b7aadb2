// Stand-in for the Flutter engine's byte-level messenger as the decompiled tree names it
// (engine.EngineMessenger; engine.MessengerSource is the engine's BinaryMessenger stand-in).
package engine

import app.codec.MessageHandler
import app.codec.QueueOptions
import app.codec.ReplyCallback
import common.SharedHandler
import java.nio.ByteBuffer

typealias MessengerSource = io.flutter.plugin.common.BinaryMessenger

interface EngineMessenger {
    fun sendBuffer(channel: String?, message: ByteBuffer?, reply: ReplyCallback?)

    fun setMessageHandler(channel: String?, handler: MessageHandler?, queue: SharedHandler?)

    fun createBinaryReply(options: QueueOptions?): SharedHandler
}
