/*
 * Keys of per-user flags in PreferenceStore (a key holds the signed-in user's id).
 */
package config;

import com.eltalin.base.UserSession;

public class DraftKeys {
    /** Set once the nearby match prompt was shown to this user. */
    public static String getNearbyMatchKey() {
        return "nearby_match_" + UserSession.getUid();
    }
}
