/*
 * Text shown to the user in the app's language (simplified or traditional Chinese), its HTML markup (a highlight's
 * coloured span) as styled text.
 */
package util;

import android.text.Html;
import android.text.Spanned;

import com.eltalin.language.AppLanguageUtils;

public class TextFormatter {

    public static Spanned format(String text) {
        return fromHtml(text == null ? "" : AppLanguageUtils.format(text));
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}
