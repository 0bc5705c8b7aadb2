// Stand-in for androidx core's ContentInfoCompat.Compat (package-private) under the name the
// decompiled tree uses: the parts of a content info.
package app.view

import android.content.ClipData
import android.view.ContentInfo

interface ContentInfoWrapper {
    fun getContentInfo(): ContentInfo?

    fun getSource(): Int

    fun getClip(): ClipData

    fun getFlags(): Int
}
