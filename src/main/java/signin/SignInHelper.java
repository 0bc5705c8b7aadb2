/*
 * The Google sign-in client of the login page: it asks Google for the account's id token, which the
 * app's server checks (its audience is the app's server client id).
 */
package signin;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import com.eltalin.account.R;

public class SignInHelper {
    public static GoogleSignInClient getClient(Activity activity) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.google_server_client_id))
                .requestEmail()
                .build();
        return GoogleSignIn.getClient(activity, options);
    }
}
