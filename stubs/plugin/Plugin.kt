// Stand-ins for Flutter plug-in internals (not served): a reply to a platform call and a toast
// the plug-in shows.
package plugin

fun interface ReplyCallback {
    fun success(result: Any?)
}

class ToastRequest(@JvmField val toast: Any?)
