/*
 * Suspending wrapper whose invocation forwards straight to the wrapped block.
 */
package app.flow

class SuspendInvoker(val block: ShowFlutterRunnable) {
	suspend operator fun invoke() = block.invoke()
}
