// Stand-in for com.spreada.utils.chinese.ZHConverter (zhconverter library, not served): converts Chinese text
// between the simplified and the traditional script, with the platform's ICU transliterator doing the work.
package com.spreada.utils.chinese;

import android.icu.text.Transliterator;

public class ZHConverter {

    public static final int TRADITIONAL = 0;
    public static final int SIMPLIFIED = 1;

    private final Transliterator transliterator;

    private ZHConverter(int target) {
        transliterator = Transliterator.getInstance(target == TRADITIONAL ? "Hans-Hant" : "Hant-Hans");
    }

    /** target TRADITIONAL (0) converts to traditional script, SIMPLIFIED (1) to simplified. */
    public static ZHConverter getInstance(int target) {
        return new ZHConverter(target);
    }

    public String convert(String text) {
        return text == null ? null : transliterator.transliterate(text);
    }
}
