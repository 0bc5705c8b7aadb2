/*
 * The signed-in user's profile as the main page loaded it last, for screens of this process.
 */
package common;

import com.eltalin.base.network.entity.user.PersonalDetail;

public class PersonalDataCache {
    private static PersonalDetail detail;

    public static void update(PersonalDetail data) {
        detail = data;
    }

    public static PersonalDetail get() {
        return detail;
    }
}
