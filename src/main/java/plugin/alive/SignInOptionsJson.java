package plugin.alive;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import org.json.JSONException;

/**
 * Reads saved GoogleSignInOptions from their JSON, for Kotlin callers: Kotlin cannot resolve the
 * options' Api.ApiOptions.Optional supertype in the play-services AAR.
 */
final class SignInOptionsJson {
    static Object parse(String json) throws JSONException {
        return GoogleSignInOptions.zab(json);
    }
}
