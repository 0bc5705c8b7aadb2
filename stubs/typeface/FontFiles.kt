// Stand-in for androidx's font file helpers (TypefaceCompatUtil / MetadataListReader internals):
// maps a font file into memory and reads its metadata table. In package typeface, not fonts: Robolectric's native
// runtime takes the first fonts/ folder on the class path as the system fonts (Typeface.setSystemFontMap).
package typeface

import android.content.Context
import android.net.Uri
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

object FontFiles {
    @JvmStatic
    fun mapFont(context: Context, uri: Uri): ByteBuffer? = try {
        context.contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
            FileInputStream(pfd.fileDescriptor).channel.use { it.map(FileChannel.MapMode.READ_ONLY, 0, it.size()) }
        }
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun readMetadata(buffer: ByteBuffer): ByteBuffer = buffer.duplicate()
}
