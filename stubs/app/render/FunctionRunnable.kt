// Stand-in for FaceUnity core's Runnable over a Kotlin function (not served; kind 0 runs it).
package app.render

class FunctionRunnable(private val kind: Int, private val function: () -> Any?) : Runnable {
    override fun run() {
        function()
    }
}
