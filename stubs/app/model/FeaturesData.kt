// Stand-in for FaceUnity core's FUFeaturesData (not served): the bundle of an effect, its parameters
// and the effect's remark object.
package app.model

import com.faceunity.core.entity.FUBundleData

class FeaturesData(
    @JvmField val bundle: FUBundleData,
    @JvmField val params: Map<String, Any> = emptyMap(),
    @JvmField val remark: Any? = null
)
