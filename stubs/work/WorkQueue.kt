// Stand-ins for a library's serial work queue (R8-renamed internals): pending items run in order
// while none is current.
package work

class WorkQueue {
    @JvmField
    val pending = ArrayList<Any?>()

    @JvmField
    var current: Any? = null
}
