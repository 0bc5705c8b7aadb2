// Stand-in for androidx DataStore's file producer (DataStore internals, not served at a version that
// links here), under the name the code uses: kind 9 wraps another producer, checking its file is a
// ".preferences_pb" file as DataStore's preferences store does.
package producer

import java.io.File

open class FileProducer(val kind: Int, val source: FileProducer?) {
    open fun produce(): File {
        val file = source!!.produce()
        check(kind != 9 || file.extension == "preferences_pb") { "File extension for file: $file does not match required extension for Preferences file: preferences_pb" }
        return file
    }
}
