package app.gallery

import android.content.Context
import android.view.View
import androidx.fragment.app.d0_2
import androidx.fragment.app.f0_2
import com.faceunity.core.faceunity.FURenderKit as BeautyEffectEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.Result as FlutterResult
import app.logging.KitUtils

/**
 * Base class for gallery saver implementations and the beauty plug-ins' method tables.
 * Provides common functionality for saving images and files to gallery; a plug-in that saves
 * nothing answers the save methods as not implemented.
 */
abstract class GallerySaverBase {

    /**
     * The Android context, or the fragment operation used by [compatIsVisible].
     */
    val context: Any

    constructor(context: Context) {
        this.context = context
    }

    constructor() {
        context = BeautyEffectEngine.getInstance()
    }

    constructor(operation: d0_2) {
        context = operation
    }

    /**
     * Returns the log tag for this saver implementation.
     * @return The log tag string
     */
    abstract fun getLogTag(): String

    /**
     * Returns a map of method names to their handler functions.
     * @return Map of method names to handler functions
     */
    abstract fun getMethodHandlers(): Map<String, Any?>

    /**
     * Saves multiple files to the device gallery/MediaStore.
     * 
     * @param files List of file maps containing filePath, fileName, and relativePath
     * @param skipIfExists Whether to skip existing files
     * @param result Result callback to return the operation result
     */
    open fun saveFiles(files: List<Map<String, Any?>>, skipIfExists: Boolean, result: FlutterResult) = result.notImplemented()

    /**
     * Saves an image from file path to the device gallery/MediaStore.
     * 
     * @param filePath The file path of the image to save
     * @param fileName The name for the saved file
     * @param relativePath The relative path within the gallery directory
     * @param skipIfExists Whether to skip saving if file already exists
     * @param result Result callback to return the operation result
     */
    open fun saveImage(
        filePath: String,
        fileName: String,
        relativePath: String,
        skipIfExists: Boolean,
        result: FlutterResult
    ) = result.notImplemented()

    /**
     * Saves image bytes to the device gallery/MediaStore.
     * 
     * @param bytes The image bytes to save
     * @param quality The quality of the image
     * @param fileName The name for the saved file
     * @param extension The file extension
     * @param relativePath The relative path within the gallery directory
     * @param skipIfExists Whether to skip saving if file already exists
     * @param result Result callback to return the operation result
     */
    open fun saveImageBytes(
        bytes: ByteArray,
        quality: Int,
        fileName: String,
        extension: String,
        relativePath: String,
        skipIfExists: Boolean,
        result: FlutterResult
    ) = result.notImplemented()

    companion object {
        @JvmStatic
        fun Map<String, Any?>.getIntensity(): Double? = this["intensity"] as? Double

        @JvmStatic
        fun Map<String, Any?>.getStringValue(key: String): String? = this[key] as? String
    }


    /**
     * Invoked with the method name and the raw argument payload; handlers only ever see the
     * flattened map built below.
     */
    open fun onMethodCall(call: MethodCall, rawResult: FlutterResult) {
        val methodName = call.method
        val handler = getMethodHandlers()[methodName] as ((Map<String, Any?>, FlutterResult) -> Unit)?
        
        val callArgs = call.arguments as? Map<String, Any?>
        val paramsMap = mutableMapOf<String, Any?>()

        // Each argument entry is a single-key map; flatten them into one map
        (callArgs?.get("arguments") as? List<*>)?.forEach { item ->
            if (item is Map<*, *>) {
                // Only the first key of each entry is read; an empty map throws
                // NoSuchElementException, and a null value is kept as null.
                val key = item.keys.first() as String
                val value = item[key]
                paramsMap[key] = value
            }
        }

        KitUtils.logDebug(getLogTag(), "method: $methodName, params: $paramsMap")

        // When no handler is registered under the method name, the error is logged and
        // rawResult is answered as not implemented.
        handler?.invoke(paramsMap, rawResult)
            ?: run {
                KitUtils.logError(getLogTag(), "方法: $methodName 未实现")
                rawResult.notImplemented()
            }
    }

    /**
     * Returns true when the fragment view's current state already matches the
     * operation's final state, or neither of them is visible.
     */
    open fun compatIsVisible(): Boolean {
        // Throws ClassCastException unless this instance was built with the d0_2 constructor.
        val operation = context as d0_2
        val view: View? = operation.c.F
        // A null view gives a null state, which the check below treats the same as any state other
        // than VISIBLE.
        val state: f0_2? = if (view != null) {
            // A fully transparent visible view counts as invisible
            if (view.alpha == 0f && view.visibility == View.VISIBLE) {
                f0_2.INVISIBLE
            } else {
                when (val visibility = view.visibility) {
                    View.VISIBLE -> f0_2.VISIBLE
                    View.INVISIBLE -> f0_2.INVISIBLE
                    View.GONE -> f0_2.GONE
                    else -> throw IllegalArgumentException("Unknown visibility $visibility")
                }
            }
        } else {
            null
        }
        val finalState = operation.a
        // True on an exact match, or when neither side is VISIBLE: GONE against INVISIBLE, or a
        // null state against GONE, both give true, while VISIBLE against INVISIBLE gives false.
        return state == finalState || (state != f0_2.VISIBLE && finalState != f0_2.VISIBLE)
    }
}
