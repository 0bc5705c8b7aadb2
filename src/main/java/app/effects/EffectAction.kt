/*
 * Packs many small deferred jobs into one callable: kind picks the branch that invoke runs, and
 * target carries that branch's input. Each branch casts target to the type it needs, so a kind
 * paired with the wrong target throws ClassCastException. Some branches work on an
 * EffectController or the native faceunity resources, and others resolve files, lists or
 * certificates and return them. Branches with nothing to return yield Unit. Kind 9 takes another
 * EffectAction as its target and checks the File that action returns.
 */
package app.effects

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.lifecycle.N_2
import androidx.lifecycle.ViewModelStoreOwner as a0_2
import app.cache.CacheEntry
import app.common.TriOfInts
import app.core.ContextHolder
import app.dispatch.ActionRunnable
import app.flow.PreferenceStore
import app.logging.KitUtils
import app.net.TlsSession
import app.params.ParamBinding
import app.render.RenderTask
import app.resources.RenderResources
import app.store.FileRegistry
import com.faceunity.wrapper.faceunity
import java.io.File
import java.math.BigInteger
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException

class EffectAction(val kind:Int, val target:Any?) : () -> Any? {

    /**
     * Builds a kind 8 action, whose invoke returns the preferences file under the application's
     * filesDir.
     */
    constructor(context: Context, store: PreferenceStore) : this(8, context)

    /**
     * Builds a kind 11 action, which calls function and returns its result as a list.
     */
    constructor(function: () -> Any?) : this(11, function)

    override fun invoke(): Any? {
        return when(kind) {
            0 -> {
                val controller = target as EffectController
                val context = ContextHolder.lazyContext.value as Context
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val defaultDisplay = windowManager.defaultDisplay
                val metrics = DisplayMetrics()
                defaultDisplay.getMetrics(metrics)
                // Only a strictly taller screen sets edge_distance. 2400x1080 gives 2.22 and sets
                // 0.1, while 1920x1080 gives exactly 1.7777778f and leaves the param unchanged.
                if (metrics.heightPixels.toFloat() / metrics.widthPixels > 1.7777778f) {
                    controller.setParam(0.1, "edge_distance")
                }
                Unit
            }
            1 -> {
                (target as EffectController).releaseTexture("tex_bg")
                Unit
            }
            2 -> {
                (target as RenderTask).execute()
                Unit
            }
            3 -> {
                val controller = target as EffectController
                controller.releaseTexture("tex_template")
                controller.releaseTexture("tex_input")
                Unit
            }
            // The shifts nest, giving (first << 32 | second) << 32 | third. For first=1, second=2,
            // third=3 the result is 2^64 + 2^33 + 3.
            4 -> BigInteger.valueOf(((target as TriOfInts).first).toLong()).shiftLeft(32).or(BigInteger.valueOf(((target as TriOfInts).second).toLong())).shiftLeft(32).or(BigInteger.valueOf(((target as TriOfInts).third).toLong()))
            5 -> {
                val binding = target as ParamBinding
                binding.owner().update(binding.name, binding.value)
                Unit
            }
            6 -> N_2.e(target as a0_2)
            7 -> {
                // Holding FileRegistry.lock during the remove serializes it with any other block
                // synchronized on the same lock.
                val lock = FileRegistry.lock
                val file = target as File
                synchronized(lock) {
                    FileRegistry.paths.remove(file.absolutePath)
                }
                Unit
            }
            8 -> File(
                (target as Context).applicationContext.filesDir,
                "datastore/FlutterSharedPreferences.preferences_pb"
            )
            9 -> {
                // The target action must return a File, or this cast throws. A wrong extension
                // throws IllegalStateException before any path is returned.
                val file = (target as EffectAction).invoke() as File
                if (file.extension != "preferences_pb") {
                    throw IllegalStateException(
                        "File extension for file: $file does not match required extension for Preferences file: preferences_pb"
                    )
                }
                file.absoluteFile
            }
            10 -> target as List<*>?
            11 -> {
                try {
                    (target as () -> Any?).invoke() as List<*>?
                } catch (eR: SSLPeerUnverifiedException) {
                    // Only an unverified TLS peer becomes an empty list; any other exception from
                    // the function propagates.
                    emptyList<Any?>()
                }
            }
            12 -> {
                val resources = target as RenderResources
                val bundles = resources.bundles
                val scenes = resources.scenes
                val instances = resources.instances
                // Instances are destroyed first, then scenes, then bundle handles. Each map is
                // cleared only after its loop, because removing entries while iterating a for loop
                // over them would break the iteration.
                for ((_, value) in instances) {
                    val instanceId: Int = (value as Number).toInt()
                    ActionRunnable.instance
                    val tag = "KIT_SDKController"
                    val msg = "fuDestroyInstance   instanceId:$instanceId"
                    KitUtils.logVerbose(tag, msg)
                    // fuDestroyInstance runs while the message string is built, so the native call
                    // happens even if the debug log is filtered out.
                    KitUtils.logDebug(
                        tag,
                        "fuDestroyInstance   instanceId:" + instanceId + "   res:" + faceunity.fuDestroyInstance(instanceId)
                    )
                }
                instances.clear()
                for ((_, value) in scenes) {
                    val sceneId: Int = (value as Number).toInt()
                    ActionRunnable.instance
                    val tag = "KIT_SDKController"
                    val msg = "fuDestroyScene   sceneId:$sceneId"
                    KitUtils.logVerbose(tag, msg)
                    KitUtils.logDebug(
                        tag,
                        "fuDestroyScene   sceneId:" + sceneId + "   res:" + faceunity.fuDestroyScene(sceneId)
                    )
                }
                scenes.clear()
                for ((key, _) in bundles) {
                    val path = key as String
                    if (resources.bundles.containsKey(path)) {
                        var i = 0
                        val cacheEntry: CacheEntry? = resources.bundleCache().bundleEntries[path]
                        if (cacheEntry != null) {
                            i = cacheEntry.handle
                        }
                        // A missing cache entry or a handle of 0 or less leaves nothing to
                        // release, so only positive handles reach release.
                        if (i > 0) {
                            resources.bundleCache().release(intArrayOf(i))
                        }
                    }
                }
                bundles.clear()
                Unit
            }
            else -> (target as TlsSession).identity!!.certificates().map {
                it as X509Certificate
            }
        }
    }

}
