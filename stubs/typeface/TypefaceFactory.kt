// Stand-in for androidx's TypefaceCompat implementation holder (TypefaceCompatBaseImpl internals).
package typeface

import android.content.Context
import android.graphics.Typeface
import emoji.FontInfo

class TypefaceFactory {
    fun createFromFontInfo(context: Context, fonts: Array<FontInfo>, style: Int): Typeface? =
        fonts.firstOrNull()?.let { font ->
            context.contentResolver.openFileDescriptor(font.uri, "r")?.use { Typeface.Builder(it.fileDescriptor).build() }
        }

    companion object {
        @JvmField
        val impl = TypefaceFactory()
    }
}
