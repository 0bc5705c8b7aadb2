// Stand-in for FaceUnity core's completion step after a controller loaded its bundle (not served):
// the effect's numeric parameters are set on the controller.
package app.actions

import app.controller.BaseEffectController
import app.model.FeaturesData

class FeatureAction(
    private val kind: Int,
    private val controller: BaseEffectController,
    private val featuresData: FeaturesData
) : () -> Any? {
    override fun invoke(): Any? {
        for ((k, v) in featuresData.params) if (v is Number) controller.setParam(v.toDouble(), k)
        return Unit
    }
}
