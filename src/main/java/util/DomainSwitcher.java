/*
 * Network state for the request layer: whether the device has a connected network.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DomainSwitcher {
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }
    public static boolean isConnected() {
        return isNetworkConnected();
    }

    /** Whether the web pages' domain is replaced (PreferenceStore "web_domain_override", set when the app moves to a backup host). */
    public static boolean isOverridden() {
        return !android.text.TextUtils.isEmpty(PreferenceStore.getInstance().getString("web_domain_override", ""));
    }

    /** The web host to use instead of the domain: the override when one is set, else the domain itself. */
    public static String replaceDomain(String domain) {
        String override = PreferenceStore.getInstance().getString("web_domain_override", "");
        return android.text.TextUtils.isEmpty(override) ? domain : override;
    }
    /** Whether the server can be asked now (a network is connected); else the screens use what they cached. */
    public static boolean isCurrentDomainValid() {
        return isNetworkConnected();
    }

    /** "wifi", "mobile" or "none": the kind of the connected network. */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "none";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    // the nearby list needs the device's location service on.
    public static boolean isLocationEnabled(android.content.Context context) {
        android.location.LocationManager manager = (android.location.LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        return manager != null && androidx.core.location.LocationManagerCompat.isLocationEnabled(manager);
    }
}
