/*
 * Where the device is set up: outside mainland China the agreement box starts unticked on every
 * login screen.
 */
package df;

import android.content.Context;

import java.util.Locale;

public class RegionHelper {
    public static boolean isOverseasRegion(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return !"CN".equalsIgnoreCase(locale.getCountry());
    }
}
