// Stand-in for androidx.tracing's holder (an R8-renamed internal): the level read before tracing.
package trace

object Tracing {
    @JvmField
    var level = 0
}
