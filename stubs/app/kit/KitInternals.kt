// Stand-ins for FaceUnity kit internals (not served): the AI controller with the models it has
// loaded, its holder, and the kit's host state (application context, setup listener). The models
// themselves load into the wrapper stand-in (com.faceunity.wrapper.faceunity).
package app.kit

import app.bridge2.ComponentBridge
import app.core.ContextHolder
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AiController {
    /** Model types loaded so far, type to type. */
    @JvmField
    val loadedModels: MutableMap<Int, Int> = HashMap()

    /** Run once the face processor's model is ready. */
    @JvmField
    var readyCallback: Runnable? = null

    companion object {
        @JvmField
        val holder = AiControllerHolder()

        /** The face-processor detect mode last configured. */
        @JvmField
        var detectMode = -1

        @JvmStatic
        fun configure(mode: Int) {
            detectMode = mode
        }

        @JvmStatic
        fun notifyModelReady(callback: Runnable?) {
            callback?.run()
        }
    }
}

class AiControllerHolder {
    private val controller by lazy { AiController() }

    fun getInstance(): AiController = controller
}

object KitHost {
    @JvmField
    val context: Lazy<Any?> = ContextHolder.lazyContext

    /** Told of each step of the kit's setup. */
    @JvmField
    var listener: ComponentBridge? = null
}

/** The engine's flutter/keyboard handler: no key is held down on this host. */
class KeyboardHandler(private val state: ComponentBridge) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getKeyboardState") result.success(emptyMap<Long, Long>()) else result.notImplemented()
    }
}
