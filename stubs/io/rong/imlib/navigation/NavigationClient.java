// Stand-in for RongCloud's NavigationClient (io.rong.imlib.navigation, not served): asks RongCloud's
// navigation service which IM server an app key and token use. The IM stand-in is local, so the client
// keeps the last app key and token it was asked about (b(), under the name the code calls).
package io.rong.imlib.navigation;

public class NavigationClient {
    private String appKey;
    private String token;

    public static void b(NavigationClient client, String appKey, String token) {
        synchronized (client) {
            client.appKey = appKey;
            client.token = token;
        }
    }
}
