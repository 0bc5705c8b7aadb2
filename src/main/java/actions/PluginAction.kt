package actions

import app.beauty.BeautySetup

/** Steps of the beauty plug-in selected by [kind]; kind 9 runs once the kit's setup succeeded. */
class PluginAction(private val kind: Int) : () -> Unit {
    override fun invoke() {
        // The render kit is set up: effects built from now on may be applied.
        if (kind == 9) BeautySetup.ready = true
    }
}
