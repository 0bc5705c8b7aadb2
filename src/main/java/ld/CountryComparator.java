/*
 * Orders the country list by sort letter, "#" (no letter) last, then by pinyin.
 */
package ld;

import java.util.Comparator;

public class CountryComparator implements Comparator<CountryEntry> {
    @Override
    public int compare(CountryEntry a, CountryEntry b) {
        boolean aHash = "#".equals(a.sortKey), bHash = "#".equals(b.sortKey);
        if (aHash != bHash) {
            return aHash ? 1 : -1;
        }
        int byKey = String.valueOf(a.sortKey).compareTo(String.valueOf(b.sortKey));
        return byKey != 0 ? byKey : String.valueOf(a.pinyin).compareTo(String.valueOf(b.pinyin));
    }
}
