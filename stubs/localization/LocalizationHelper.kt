// Stand-in for the Flutter engine's LocalizationPlugin (io.flutter.plugin.localization, not
// served): the context whose resources are read, and the parsing of a locale tag.
package localization

import android.content.Context
import java.util.Locale

class LocalizationHelper(@JvmField val context: Context) {
    companion object {
        /** "en-US" or "zh_Hant_TW" to a Locale (language, script, country). */
        @JvmStatic
        fun localeFromString(tag: String): Locale {
            val parts = tag.replace('_', '-').split('-')
            val builder = Locale.Builder().setLanguage(parts[0])
            for (part in parts.drop(1)) {
                if (part.length == 4) builder.setScript(part) else builder.setRegion(part)
            }
            return builder.build()
        }
    }
}
