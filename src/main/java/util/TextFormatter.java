/*
 * Text shown to the user in the app's language (simplified or traditional Chinese), and HTML text.
 */
package util;

import android.text.Html;
import android.text.Spanned;

import com.eltalin.language.AppLanguageUtils;

public class TextFormatter {

    public static String format(String text) {
        return text == null ? "" : AppLanguageUtils.format(text);
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}
