// Stand-in for FaceUnity core's queued render task (not served): a step run on the GL thread.
package app.render

class RenderTask(private val step: Runnable) {
    fun execute() = step.run()
}
