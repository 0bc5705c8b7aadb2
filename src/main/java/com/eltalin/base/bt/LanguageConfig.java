/*
 * The in-app language (AppLanguageUtils keys: "CN" simplified, "TW" traditional Chinese), applied
 * to every activity and to server text.
 */
package com.eltalin.base.bt;

public class LanguageConfig {
    public static String language = "TW";
}
