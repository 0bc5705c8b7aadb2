// Stand-in for Play services' RemoteCall (com.google.android.gms.common.api.internal.RemoteCall,
// R8-renamed in the decompiled tree): runs a call on a connected client with its completion.
package remote

interface RemoteCall {
    fun accept(first: Any?, second: Any?)
}
