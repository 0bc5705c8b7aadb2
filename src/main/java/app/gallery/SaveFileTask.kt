/*
 * Saves one file into the gallery through the DefaultListener handler and reports the outcome as a
 * map of isSuccess and errorMessage via result.success. The steps run in a fixed order: the
 * optional existence check, the MIME type lookup, URI creation, then the write and
 * resolveFilePath. Each failing step replies and returns early, so the result is answered once per
 * run.
 */
package app.gallery

import android.content.Context
import app.channel.FlutterResult
import app.concurrent.TaskScope
import app.files.getMimeType
import app.files.resolveFilePath
import java.io.File

class SaveFileTask(
    private val skipExisting: Boolean,
    private val handler: DefaultListener,
    private val relativePath: String,
    private val fileName: String,
    private val result: FlutterResult,
    private val filePath: String
) {

    suspend fun run(scope: TaskScope) {

        // With skipExisting set, a file already present at relativePath and fileName counts as a
        // success and nothing is written.
        if (this.skipExisting && handler.exists(relativePath, fileName)) {
            result.success(
                hashMapOf(
                    "isSuccess" to true,
                    "errorMessage" to null
                )
            )
            return
        }

        val imageFile = File(filePath)
        val imageExtension = imageFile.extension
        // The MIME type is taken from the extension of filePath, not from the file contents.
        val mimeType = imageExtension.getMimeType()
        if (mimeType.isNullOrEmpty()) {
            result.success(
                hashMapOf(
                    "isSuccess" to false,
                    "errorMessage" to "Unsupported file type"
                )
            )
            return
        }
        val uri = handler.createUri(
            imageExtension, fileName, relativePath
        )
        if (uri == null) {
            result.success(
                hashMapOf(
                    "isSuccess" to false,
                    "errorMessage" to "Couldn't create the file URI"
                )
            )
            return
        }
        val isSuccess = handler.writeFile(imageFile, uri)
        resolveFilePath(handler.context as Context, uri, mimeType)
        // errorMessage stays null on success, so callers can test it alongside isSuccess.
        val errorMessage = if (isSuccess) null else "Couldn't save the file"
        result.success(
            hashMapOf(
                "isSuccess" to isSuccess,
                "errorMessage" to errorMessage
            )
        )
    }
}
