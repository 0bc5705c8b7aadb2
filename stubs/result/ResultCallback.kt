// Stand-in for androidx.activity's ActivityResultCallback under the name and method the decompiled
// tree uses (result.ResultCallback.onActivityResultDelivered).
package result

interface ResultCallback {
    fun onActivityResultDelivered(resultObject: Any?)
}
