/*
 * Loads the bundle named in FeaturesData, and mode decides which callback applyBundle gets. Mode 0
 * passes a kind 0 EffectAction, modes 1, 4, 5 and 6 pass a FeatureAction, and modes 2 and 3 pass
 * none. Any other mode, 7 included, loads through bundleManager directly and keeps the handle
 * field itself. release also follows mode: it substitutes a texture-releasing EffectAction for
 * modes 3 and 7.
 */
package app.effects

import app.actions.FeatureAction
import app.controller.BaseEffectController
import app.logging.KitUtils
import app.model.FeaturesData

/**
 * 按 mode 选择加载行为的特效控制器
 */
class EffectController(val mode:Int) : BaseEffectController() {

    override fun applyFeatures(featuresData: FeaturesData) {
        when(mode){
            0 -> {
                val bundle = featuresData.bundle
                // The kind 0 action sets edge_distance on this controller when the screen is
                // taller than the ratio it checks.
                applyBundle(bundle, featuresData.params, EffectAction(0, this))
            }
            1 -> {
                val bundle = featuresData.bundle
                applyBundle(bundle, featuresData.params, FeatureAction(
                    0,
                    this,
                    featuresData
                ))
            }
            2 -> {
                val bundle = featuresData.bundle
                applyBundle(bundle, featuresData.params, null)
            }
            3 -> {
                val bundle = featuresData.bundle
                applyBundle(bundle, featuresData.params, null)
                featuresData.remark!!
                // remark 无法转换为 BgSegGreenRemark，总是抛出异常
                throw ClassCastException()
            }
            4 -> {
                val bundle = featuresData.bundle
                applyBundle(bundle, featuresData.params, FeatureAction(
                    3,
                    this,
                    featuresData
                ))
            }
            5 -> {
                val bundle = featuresData.bundle
                applyBundle(bundle, featuresData.params, FeatureAction(
                    4,
                    this,
                    featuresData
                ))
            }
            6 -> {
                val bundle = featuresData.bundle
                applyBundle(bundle, featuresData.params, FeatureAction(
                    6,
                    this,
                    featuresData
                ))
            }
            else -> {
                val bundle = featuresData.bundle
                // If handle is 5, a new handle of 5 keeps it without destroying it. A new handle
                // of 8 destroys 5 and stores 8. A new handle of 0 destroys 5 and stores -1.
                val newHandle = bundleManager().loadBundle(bundle.name, bundle.path)
                if (newHandle > 0) {
                    if (handle != newHandle) {
                        bundleManager().destroyBundle(handle)
                    }
                    handle = newHandle
                } else {
                    bundleManager().destroyBundle(handle)
                    // Setting -1 keeps handle from naming the bundle that was just destroyed.
                    handle = -1
                    val sb = StringBuilder()
                    sb.append("loadControllerBundle failed handle:")
                    sb.append(newHandle)
                    sb.append("  path:")
                    sb.append(bundle.path)
                    KitUtils.logError(tag, sb.toString())
                }
            }
        }

    }

    override fun release(function: (() -> Any?)?) {
        when(mode){
            // Mode 3 releases tex_bg, and mode 7 releases tex_template and tex_input; in both
            // cases the caller's function is not passed on.
            3 -> super.release(EffectAction(1, this))
            7 -> super.release(EffectAction(3, this))
            else -> super.release(function)
        }
    }
}
