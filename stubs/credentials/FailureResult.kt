// Stand-in for the picker plug-in's failure value (image_picker/file_selector internals, not
// served): the message the Dart side gets.
package credentials

class FailureResult(message: String) : Exception(message)
