// Stand-in for Play services' RemoteCall under the name the decompiled tree uses: runs a request
// against the connected client and completes the task source.
package app.calls

fun interface ClientCall {
    fun accept(client: Any?, completion: Any?)
}
