/*
 * Who a conversation is with: the signed-in user, or one of the server's system accounts (official
 * notices, system messages, customer service), whose uids are the small numbers 1 to 9999. "0" is
 * no user: the lists use it for the gathered "unanswered" row.
 */
package conversation;

import android.text.TextUtils;

import com.eltalin.base.UserSession;

public class ConversationUtil {
    private static final long LAST_SYSTEM_UID = 9999;

    public static boolean isSystemUser(String uid) {
        if (TextUtils.isEmpty(uid) || !TextUtils.isDigitsOnly(uid) || uid.length() > 4) return false;
        long id = Long.parseLong(uid);
        return id >= 1 && id <= LAST_SYSTEM_UID;
    }

    public static boolean isSelf(String uid) {
        return !TextUtils.isEmpty(uid) && uid.equals(UserSession.getUid());
    }
}
