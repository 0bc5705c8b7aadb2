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

    // the profile page shows what it loaded last of a user (profile, album, levels) at once
    private static final java.util.Map<String, PersonalDetail> details = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.Map<String, java.util.List<com.eltalin.base.network.entity.user.PersonalDetailAlbum>> albums = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.Map<String, com.eltalin.base.network.entity.user.AccountInfoBean> accountInfos = new java.util.concurrent.ConcurrentHashMap<>();

    public static PersonalDetail getDetail(String uid) {
        return uid == null ? null : details.get(uid);
    }

    public static void putDetail(PersonalDetail detail) {
        if (detail != null && detail.getBasic() != null && detail.getBasic().getUserId() != null) {
            details.put(detail.getBasic().getUserId(), detail);
        }
    }

    public static java.util.List<com.eltalin.base.network.entity.user.PersonalDetailAlbum> getAlbums(String uid) {
        return uid == null ? null : albums.get(uid);
    }

    public static void putAlbums(String uid, java.util.List<com.eltalin.base.network.entity.user.PersonalDetailAlbum> list) {
        if (uid != null && list != null) {
            albums.put(uid, list);
        }
    }

    public static com.eltalin.base.network.entity.user.AccountInfoBean getAccountInfo(String uid) {
        return uid == null ? null : accountInfos.get(uid);
    }

    public static void putAccountInfo(String uid, com.eltalin.base.network.entity.user.AccountInfoBean info) {
        if (uid != null && info != null) {
            accountInfos.put(uid, info);
        }
    }
}
