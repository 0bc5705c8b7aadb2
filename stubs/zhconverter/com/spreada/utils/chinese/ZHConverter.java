/*
 * Stand-in for com.spreada.utils.chinese.ZHConverter (the "ZHConverter" Chinese script converter,
 * not served by Maven Central). getInstance(TRADITIONAL) converts simplified to traditional text,
 * getInstance(SIMPLIFIED) the other way; the dictionaries are OpenCC's, through opencc4j.
 */
package com.spreada.utils.chinese;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class ZHConverter {
    public static final int TRADITIONAL = 0;
    public static final int SIMPLIFIED = 1;
    private static final ZHConverter[] converters = {new ZHConverter(TRADITIONAL), new ZHConverter(SIMPLIFIED)};
    private final int type;

    private ZHConverter(int type) {
        this.type = type;
    }

    public static ZHConverter getInstance(int type) {
        return converters[type];
    }

    public String convert(String text) {
        return type == TRADITIONAL ? ZhConverterUtil.toTraditional(text) : ZhConverterUtil.toSimple(text);
    }
}
