// Stand-in for sqflite's OperationResult (Flutter plug-in internals, not served), under the name the
// code uses: where an operation's outcome goes.
package result

interface ActionRunnable {
    fun error(errorCode: Any, errorMessage: String?)

    fun success(result: Any?)
}
