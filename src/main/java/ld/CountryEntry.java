/*
 * One row of the country and region list: its name, dialing code ("+86"), the name's pinyin and the
 * letter it is sorted and indexed under ("#" when the name starts with no letter).
 */
package ld;

public class CountryEntry {
    public String name;
    public String code;
    public String pinyin;
    public String sortKey;

    public CountryEntry(String name, String code, String pinyin) {
        this.name = name;
        this.code = code;
        this.pinyin = pinyin;
    }
}
