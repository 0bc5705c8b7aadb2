// Stand-in for the in_app_purchase plug-in's completion lambda of a void Flutter-API call (a pub
// package, not served): Dart's reply carries nothing to act on.
package app.bridge3

class CallbackDispatcher(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(reply: Any?) {
    }
}
