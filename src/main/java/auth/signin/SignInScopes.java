/*
 * Shares one default ClientBuilder; the static block builds profile and email scopes but keeps
 * neither.
 */
package auth.signin;

import api.ClientBuilder;

import com.google.android.gms.common.api.Scope;

public abstract class SignInScopes {
    public static final ClientBuilder defaultOptions = new ClientBuilder(7);

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
