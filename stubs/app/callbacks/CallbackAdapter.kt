// Stand-in for the in_app_purchase plug-in's pigeon reply lambdas (a pub package, not served):
// passes Dart's reply of a Flutter-API call on to the dispatcher.
package app.callbacks

import app.bridge3.CallbackDispatcher

class CallbackAdapter(private val kind: Int, private val dispatcher: CallbackDispatcher) : (Any?) -> Unit {
    override fun invoke(reply: Any?) = dispatcher.invoke(reply)
}
