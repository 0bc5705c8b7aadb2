// Stand-in for the file-selector plug-in's launcher (file_selector internals, not served).
package selector

import picker.PickerResultCallback

class SelectorLauncher(private val callback: PickerResultCallback) {
    fun resultCallback(): PickerResultCallback = callback
}
