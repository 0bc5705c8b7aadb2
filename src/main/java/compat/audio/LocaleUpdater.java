/*
 * Sends the device's locale preferences across a method channel and parses locale tags into Locale
 * objects. The constructor stores a PluginDelegate built around this updater on the shared
 * EventHandler. updateLocale reads every locale in a Configuration, flattens each into four
 * strings and sends the whole list as one "setLocale" call on the handler's channel.
 */
package compat.audio;

import common.EventHandler;

import app.codec.ChannelHandle;

import plugin.alive.PluginDelegate;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class LocaleUpdater {
    public final Context context;
    public final EventHandler bridge;

    public LocaleUpdater(Context context, EventHandler bridge) {
        PluginDelegate delegate = new PluginDelegate(15, this);
        this.context = context;
        this.bridge = bridge;
        bridge.delegate = delegate;
    }

    // Parses a tag such as "en_US" or "zh-Hant-TW" into language, optional script and optional region.
    public static Locale parseLocale(String string) {
        Locale.Builder builder = new Locale.Builder();
        // Underscores become hyphens first, so "en_US" splits into [en, US]; parts[1] is two
        // characters, so it is not a script, and index 1 makes US the region.
        String[] parts = string.replace('_', '-').split("-");
        builder.setLanguage(parts[0]);
        int index = 1;
        // A four-letter second part is taken as a script, which moves the region candidate to the
        // third part; "zh-Hant-TW" gives script Hant and region TW.
        if (parts.length > 1 && parts[1].length() == 4) {
            builder.setScript(parts[1]);
            index = 2;
        }
        if (parts.length > index) {
            String part = parts[index];
            // Two or three characters allows letter regions such as US and numeric ones such as
            // 419. Any other part in that slot, and every part after it, is dropped.
            // Locale.Builder throws IllformedLocaleException for parts that are not well-formed.
            if (part.length() >= 2 && part.length() <= 3) {
                builder.setRegion(part);
            }
        }

        return builder.build();
    }

    public final void updateLocale(Configuration configuration) {
        List<Locale> locales = new ArrayList<>();
        LocaleList localeList = configuration.getLocales();
        int size = localeList.size();
        // The locales are copied in LocaleList order, which keeps the user's priority order.
        for (int index = 0; index < size; index = index + 1) {
            Locale locale1 = localeList.get(index);
            locales.add(locale1);
        }

        EventHandler bridge = this.bridge;
        List items = new ArrayList();
        Iterator<Locale> iterator = locales.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }

            Locale locale = iterator.next();
            locale.getLanguage();
            locale.getCountry();
            locale.getVariant();
            // Each locale adds four entries in the fixed order language, country, script, variant,
            // with empty strings for unset fields. The receiver must read the list in groups of
            // four, so "en-US" contributes en, US, "", "".
            String language = locale.getLanguage();
            items.add(language);
            String region = locale.getCountry();
            items.add(region);
            String script = locale.getScript();
            items.add(script);
            String variant2 = locale.getVariant();
            items.add(variant2);
        }

        ChannelHandle channelHandle = (ChannelHandle)bridge.channel;
        // The result callback is null, so no reply to this call is handled here.
        channelHandle.invokeMethod("setLocale", items, null);
    }


}
