package ui

import com.galnorex.game.ren.xing_liao.MainActivity

/**
 * Kind 3: hands an OpenInstall wake-up's {channel, bindData} to the host activity, where the Dart
 * side's getLastWakeUp reads it.
 */
class UiTask(@JvmField val kind: Int, @JvmField val activity: MainActivity, @JvmField val params: Map<String, Any?>) : Runnable {
    override fun run() {
        activity.channelArguments = params
    }
}
