/*
 * The country list's search: entries whose name, pinyin or dialing code contain the typed text;
 * and the index letter of a name or its pinyin (upper case, null when it starts with no letter).
 */
package ld;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ZoneSearchHelper {
    public List<CountryEntry> filter(String text, List<CountryEntry> entries) {
        String key = text.trim().toLowerCase(Locale.ROOT);
        List<CountryEntry> found = new ArrayList<>();
        for (CountryEntry entry : entries) {
            if (entry.name.contains(key) || String.valueOf(entry.pinyin).toLowerCase(Locale.ROOT).contains(key)
                    || entry.code.contains(key)) {
                found.add(entry);
            }
        }
        return found;
    }

    public String getInitial(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        char first = Character.toUpperCase(text.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : null;
    }
}
