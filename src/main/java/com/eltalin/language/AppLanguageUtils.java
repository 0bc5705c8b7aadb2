/*
 * Keeps the app's chosen Chinese script in the static currentLanguage and applies it to Android
 * resources. There are two ways to apply it: wrap a base context in a new locale configuration, or
 * update the existing Resources in place. attachBaseContext and changeAppLanguage both store the
 * language first, and the format methods read it to decide whether to return text unchanged or run
 * it through the shared ZHConverter. Language keys missing from the map fall back to Traditional
 * Chinese. getSystemLanguageIsSc reads only the device locale's country and leaves the stored
 * state alone.
 */
package com.eltalin.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import com.spreada.utils.chinese.ZHConverter;

import java.util.HashMap;
import java.util.Locale;

public class AppLanguageUtils {
    /**
     * One converter instance from getInstance(0), shared by both format overloads and converter.
     */
    private static ZHConverter zhConverter = ZHConverter.getInstance(0);
    /**
     * 支持的默认语言
     */
    public final static String SIMPLIFIED_CHINESE = "CN";
    public final static String TRADITIONAL_CHINESE = "TW";

    /**
     * Starts as TW, so format converts text until attachBaseContext or changeAppLanguage stores
     * another value.
     */
    public static String currentLanguage = TRADITIONAL_CHINESE;

    /**
     * 所有的语言
     */
    public static HashMap<String, Locale> mAllLanguages = new HashMap<String, Locale>(2) {
        {
            put(SIMPLIFIED_CHINESE, Locale.SIMPLIFIED_CHINESE);
            put(TRADITIONAL_CHINESE, Locale.TRADITIONAL_CHINESE);
        }
    };

    /**
     * 设置语言类型
     */
    public static Context attachBaseContext(Context mContext, String language) {
        // Stored before the new context is built, so format calls made while that context is in
        // use already see the new choice.
        currentLanguage = language;
        return updateResources(mContext, language);
    }

    public static String format(CharSequence text) {
        // Only the exact value CN skips conversion; any other stored value converts, including an
        // unsupported one such as EN.
        if (currentLanguage.equals(AppLanguageUtils.SIMPLIFIED_CHINESE)) {
            return text.toString();
        }
        return zhConverter.convert(text.toString());
    }

    public static String format(String text) {
        if (currentLanguage.equals(AppLanguageUtils.SIMPLIFIED_CHINESE)) {
            return text;
        }
        return zhConverter.convert(text);
    }

    /**
     * Converts whatever currentLanguage is; null or empty text is returned as is without reaching
     * the converter.
     */
    public static String converter(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return zhConverter.convert(text);
    }

    /**
     * 转换语言
     */
    public static void changeAppLanguage(Context context, String language) {
        currentLanguage = language;
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = getLocaleByLanguage(language);
        configuration.setLocale(locale);
        // Changes the Resources of the given context in place, whereas attachBaseContext leaves it
        // alone and returns a new context.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static Locale getLocaleByLanguage(String language) {
        Locale locale;
        if (isSupportLanguage(language)) {
            locale = mAllLanguages.get(language);
        } else {
            // For example, EN or null is not a key in the map, so the result is
            // Locale.TRADITIONAL_CHINESE.
            locale = Locale.TRADITIONAL_CHINESE;
        }
        return locale;
    }

    /**
     * 更新语言
     */
    private static Context updateResources(Context context, String language) {
        Resources resources = context.getResources();
        Locale locale = getLocaleByLanguage(language);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        // createConfigurationContext returns a new context with the configuration applied; only
        // callers that use the returned context see the locale.
        context = context.createConfigurationContext(configuration);
        return context;
    }

    /**
     * 是否支持该语言
     */
    private static boolean isSupportLanguage(String language) {
        return mAllLanguages.containsKey(language);
    }

    /**
     * config.locale 获取当前系统语言，locale.getCountry获取国家代码
     */
    public static boolean getSystemLanguageIsSc(Context context) {
        boolean refreshLanguage = false;
        // For example, zh_CN gives CN and the method returns true, zh_TW gives TW and returns
        // false, and en_US gives US and returns false.
        String langCode = context.getResources().getConfiguration().locale.getCountry();
        // 简体中文：CN
        // 繁体中文：TW  HK MO  SG
        if (!langCode.equals("TW") && !langCode.equals("HK") && !langCode.equals("MO") && !langCode.equals("SG")) {
            refreshLanguage = langCode.equals("CN");
        }
        return refreshLanguage;
    }
}
