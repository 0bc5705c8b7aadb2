package app.version;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    /**
     * A single shared instance wrapping zero locales. Every null or empty input returns this same
     * object.
     */
    public static final LocaleListCompat EMPTY;
    public final LocaleListWrapper impl;

    static {
        Locale[] locales = new Locale[0];
        EMPTY = new LocaleListCompat(new LocaleListWrapper(new LocaleList(locales)));
    }

    public LocaleListCompat(LocaleListWrapper implVal) {
        super();
        this.impl = implVal;
    }

    // Parses a comma-separated list of language tags; null or empty gives EMPTY.
    public static LocaleListCompat forLanguageTags(String languageTags) {
        if(languageTags != null && !languageTags.isEmpty()) {
            // The -1 limit keeps trailing empty tags, so "en,fr," yields three entries. Tags are
            // not trimmed, so " fr" is passed as-is.
            String[] tags = languageTags.split(",", -1);
            int count = tags.length;
            Locale[] locales = new Locale[count];
            int i;
            for(i = 0; i < count; ++i) {
                locales[i] = Locale.forLanguageTag(tags[i]);
            }

            return new LocaleListCompat(new LocaleListWrapper(new LocaleList(locales)));
        }

        return LocaleListCompat.EMPTY;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof LocaleListCompat && this.impl.equals(((LocaleListCompat)other).impl);
    }

    @Override
    public final int hashCode() {
        // The hash and the text come straight from the wrapped `LocaleList`.
        return this.impl.localeList.hashCode();
    }

    @Override
    public final String toString() {
        return this.impl.localeList.toString();
    }
}
