// Stand-in for FaceUnity core's application-context holder (not served): the running application,
// read once from the framework the way the SDK does.
package app.core

object ContextHolder {
    @JvmField
    val lazyContext: Lazy<Any?> = lazy {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null)
    }
}
