/*
 * Client type for an identity credentials API. The static descriptor pairs the name
 * "IdentityCredentials.API" with a ClientBuilder and a ClientFactory.
 */
package identity;

import api.ApiClient;
import api.ApiOptions;
import api.ApiSettings;
import api.ClientFactory;

import client.ClientBuilder;

import common.EventHandler;

import android.content.Context;

public final class IdentityCredentialsClient extends ApiClient {
    public static final EventHandler API;

    static {

        ClientFactory factory = new ClientFactory();
        ClientBuilder apcb = new ClientBuilder(4);

        API = new EventHandler("IdentityCredentials.API", apcb, factory);
    }

    /**
     * The API parameter shadows the static field, so the caller chooses which descriptor reaches
     * ApiClient.
     */
    public IdentityCredentialsClient(Context context, EventHandler API, ApiOptions options, ApiSettings defaultParams) {
        super(context, API, options, defaultParams);
    }
}
