/*
 * Saves a batch of files into the gallery, one at a time, through the DefaultListener handler,
 * then answers result.success once with a single summary map. Each file follows the same steps as
 * a single save: existence check, MIME type from the extension, URI creation, write. Per-file
 * outcomes go into counters and an error list instead of replies, so one bad file does not stop
 * the rest.
 */
package app.gallery

import android.content.Context
import app.channel.FlutterResult
import app.concurrent.TaskScope
import app.files.getMimeType
import app.files.resolveFilePath
import java.io.File

class SaveFilesTask(
    private val files: List<Map<String, Any?>>,
    private val skipExisting: Boolean,
    private val handler: DefaultListener,
    private val result: FlutterResult,
) {
    suspend fun run(scope: TaskScope) {
        var successCount = 0
        var failureCount = 0
        val errors = mutableListOf<String>()

        for (file in files) {
            // Entries without a string filePath or fileName are skipped and counted neither as
            // success nor failure.
            val filePath = file["filePath"] as String? ?: continue
            val fileName = file["fileName"] as String? ?: continue
            // A missing relativePath defaults to "Download".
            val relativePath = file["relativePath"] as String? ?: "Download"

            try {
                // A skipped existing file counts as a success.
                if (skipExisting && handler.exists(relativePath, fileName)) {
                    successCount++
                    continue
                }

                val imageFile = File(filePath)
                val imageExtension = imageFile.extension
                val mimeType = imageExtension.getMimeType()

                if (mimeType.isNullOrEmpty()) {
                    failureCount++
                    errors.add("$fileName: Unsupported file type")
                    continue
                }

                val uri = handler.createUri(
                    imageExtension, fileName, relativePath
                )
                if (uri == null) {
                    failureCount++
                    errors.add("$fileName: Failed to create file URI")
                    continue
                }

                val isSuccess = handler.writeFile(imageFile, uri)
                if (isSuccess) {
                    // resolveFilePath runs only after a successful write.
                    resolveFilePath(handler.context as Context, uri, mimeType)
                    successCount++
                } else {
                    failureCount++
                    errors.add("$fileName: Failed to save file")
                }
            } catch (e: Exception) {
                // Any exception for one file is recorded under its fileName, and the loop moves on
                // to the next file.
                failureCount++
                errors.add("$fileName: ${e.message}")
            }
        }

        // Partial success still reports isSuccess true. For example, with 2 saved and 1
        // unsupported the reply is isSuccess true and "Saved 2 files, failed 1 files. Errors:
        // a.xyz: Unsupported file type". With 0 saved, isSuccess is false.
        val finalResult = if (failureCount == 0) {
            hashMapOf(
                "isSuccess" to true,
                "errorMessage" to null
            )
        } else {
            val errorMessage =
                "Saved $successCount files, failed $failureCount files. Errors: ${errors.joinToString("; ")}"
            hashMapOf(
                "isSuccess" to (successCount > 0),
                "errorMessage" to errorMessage
            )
        }

        result.success(finalResult)
    }
}
