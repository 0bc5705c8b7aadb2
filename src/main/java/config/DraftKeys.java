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

    /** Whether this user still gets the tip on what closing voice calls costs (unset: yes). */
    public static String getVoiceCloseTipKey() {
        return "voice_close_tip_" + UserSession.getUid();
    }

    /** Set once this user opened the personal center's new menu entries. */
    public static String getMenuTipKey() {
        return "menu_tip_" + UserSession.getUid();
    }

    /** Whether the read conversations are still to be deleted once after install (unset: yes). */
    public static String getDeleteReadMessageKey() {
        return "delete_read_message_" + UserSession.getUid();
    }

    /** The post this user was writing and kept (JSON of DynamicCache; empty: none). */
    public static String draftKey() {
        return "dynamic_draft_" + UserSession.getUid();
    }

    /** Set once this user was asked to complete the profile before posting. */
    public static String userInfoGuideKey() {
        return "dynamic_user_info_guide_" + UserSession.getUid();
    }

    /** The live room's video mode this user chose (1 entertainment, 2 dance; unset: 1). */
    public static String liveResolutionKey() {
        return "live_resolution_" + UserSession.getUid();
    }
}
