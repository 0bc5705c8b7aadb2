package app.beauty

import com.faceunity.core.model.bodyBeauty.BodyBeauty as BodySlimParams
import com.faceunity.core.entity.FUBundleData as BundleFile
import com.faceunity.core.model.facebeauty.FaceBeauty as FaceBeautyParams
import com.faceunity.core.enumeration.FaceBeautyPropertyModeEnum as FaceMode
import com.faceunity.core.model.facebeauty.FaceBeautyParam as FaceParam
import com.faceunity.core.faceunity.FURenderKit as BeautyEffectEngine
import com.faceunity.core.faceunity.FUAIKit as LevelSetting
import app.kit.AiController

/**
 * 美颜相关的全局状态 与 美颜参数。
 */
object BeautySetup {

    @Volatile var ready: Boolean = false

    /** The device's rotation from the accelerometer (0, 90, 180, 270). */
    var deviceRotation: Int = 0

    /** Set once the kit's setup reported success. */
    var authorized: Boolean = false

    /** The kit's AI controller, which loads the face-processor model. */
    val aiController: AiController
        get() = AiController.holder.getInstance()

    var deviceLevel: Int = 0

    /** 设备性能等级，由 setupRenderKit 评估后写入 */
    var devicePerformanceLevel: Int = 2

    /** 特效开关，默认开启 */
    var effectsEnabled: Boolean = true

    val renderKit: LevelSetting = LevelSetting.getInstance()

    /** 美颜渲染管理器 */
    val beautyRenderer: BeautyEffectEngine = BeautyEffectEngine.getInstance()

    /** 美体：强度 0.5，开关跟随 effectsEnabled */
    fun applySkinBeauty() {
        val slimBody = BodySlimParams(BundleFile(ResourcePaths.slimBundlePath))
        slimBody.intensity = 0.5
        // Each call builds a new object and copies the current effectsEnabled value into it.
        slimBody.setEnable(effectsEnabled)
        beautyRenderer.setBodyBeauty(slimBody)
    }

    /** 美型参数 */
    fun applyFaceShape() {
        val faceBeauty = FaceBeautyParams(BundleFile(ResourcePaths.beautyBundlePath))
        // The default of 2 applies until setupRenderKit writes the measured level. Levels 2 to 4
        // get the stronger modes below, while levels 1 and -1 keep the bundle defaults.
        if (devicePerformanceLevel > 1) {
            // 中高端机型：加强美型参数
            faceBeauty.setParamMode(FaceParam.REMOVE_POUCH_INTENSITY, FaceMode.MODE2)
            faceBeauty.setParamMode(FaceParam.REMOVE_NASOLABIAL_FOLDS_INTENSITY, FaceMode.MODE2)
            faceBeauty.setParamMode(FaceParam.EYE_ENLARGING_INTENSITY, FaceMode.MODE3)
            faceBeauty.setParamMode(FaceParam.MOUTH_INTENSITY, FaceMode.MODE3)
        }
        faceBeauty.setEnable(effectsEnabled)
        beautyRenderer.setFaceBeauty(faceBeauty)
    }

    /** The beauty parameters of this device's level: face shape, then body. */
    fun applySettings() {
        applyFaceShape()
        applySkinBeauty()
    }
}
