/*
 * The "input" value that a system message's detail page (kind 161) is opened with: the signed-in user's uid
 * (the page needs to know whose it is).
 */
package common;

import com.eltalin.base.UserSession;

public class InputParamProvider {
    public static String getInput() {
        return UserSession.getUid();
    }
}
