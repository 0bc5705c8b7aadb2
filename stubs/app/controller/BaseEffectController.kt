// Stand-in for FaceUnity core's BaseSingleController (not served; the tree names it
// app.controller.BaseEffectController): one effect bundle loaded through the bundle manager, its
// handle, its parameters and textures. No native item exists here: the manager hands out handles for
// bundles that can be read and remembers what is set on them.
package app.controller

import app.logging.KitUtils
import app.model.FeaturesData
import com.faceunity.core.entity.FUBundleData

abstract class BaseEffectController {
    @JvmField var handle: Int = -1
    @JvmField val tag: String = "KIT_" + javaClass.simpleName
    @JvmField val params = HashMap<String, Any>()
    @JvmField val textures = HashMap<String, Int>()

    abstract fun applyFeatures(featuresData: FeaturesData)

    fun bundleManager(): BundleManager = BundleManager

    /** Loads the bundle, applies the parameters, then runs the completion action. */
    fun applyBundle(bundle: FUBundleData, params: Map<String, Any>, action: (() -> Any?)?) {
        val newHandle = bundleManager().loadBundle(bundle.name, bundle.path)
        if (newHandle <= 0) {
            KitUtils.logError(tag, "loadControllerBundle failed handle:$newHandle  path:${bundle.path}")
            return
        }
        if (handle > 0 && handle != newHandle) bundleManager().destroyBundle(handle)
        handle = newHandle
        for ((k, v) in params) this.params[k] = v
        action?.invoke()
    }

    fun setParam(value: Double, name: String) {
        params[name] = value
    }

    fun releaseTexture(name: String) {
        textures.remove(name)
    }

    /** Destroys the bundle and forgets its state; then the caller's callback runs. */
    open fun release(function: (() -> Any?)?) {
        if (handle > 0) bundleManager().destroyBundle(handle)
        handle = -1
        params.clear()
        textures.clear()
        function?.invoke()
    }

    /** Handles by bundle path; a bundle whose path cannot be read fails with 0. */
    object BundleManager {
        private val handles = HashMap<String, Int>()
        private var next = 1

        @Synchronized
        fun loadBundle(name: String, path: String): Int {
            handles[path]?.let { return it }
            val ctx = app.core.ContextHolder.lazyContext.value as android.content.Context? ?: return 0
            if (KitUtils.openBundleStream(ctx, path)?.use { true } != true) return 0
            return next++.also { handles[path] = it }
        }

        @Synchronized
        fun destroyBundle(handle: Int) {
            handles.values.remove(handle)
        }
    }
}
