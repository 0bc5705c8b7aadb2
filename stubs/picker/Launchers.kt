// Stand-ins for the picker plug-in's launchers (image_picker internals, not served): the result
// callback a failure goes to.
package picker

import credentials.FailureResult

interface PickerResultCallback {
    fun onSuccess(paths: List<String>)

    fun onError(error: FailureResult)
}

class PickerLauncher(private val callback: PickerResultCallback) {
    fun resultCallback(): PickerResultCallback = callback
}
