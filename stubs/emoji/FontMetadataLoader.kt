// Stand-ins for emoji2's font-request loader (androidx.emoji2 internals; emoji2 needs a newer
// core than the build links): the context, the font request's answer and the load callback.
package emoji

import android.content.Context
import android.net.Uri
import metadata.EmojiMetadataRepo

class FontInfo(@JvmField val uri: Uri, @JvmField val resultCode: Int)

interface LoadCallback {
    fun onLoaded(repo: EmojiMetadataRepo)

    fun onFailed(error: Throwable)
}

class FontMetadataLoader(@JvmField val context: Context, private val fetch: () -> FontInfo) {
    @JvmField
    val lock = Any()

    @JvmField
    var callback: LoadCallback? = null

    fun retrieveFontInfo(): FontInfo = fetch()

    fun cleanUp() {
        synchronized(lock) { callback = null }
    }
}
