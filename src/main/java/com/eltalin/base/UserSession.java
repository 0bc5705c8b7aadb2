/*
 * The signed-in user's session, kept in PreferenceStore so that it outlives the process. A user is
 * signed in while an API token is stored.
 */
package com.eltalin.base;

import android.text.TextUtils;

import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.google.gson.Gson;

import util.PreferenceStore;

public class UserSession {
    private static final String KEY_API_TOKEN = "api_token";

    public static String getApiToken() {
        return PreferenceStore.getInstance().getString(KEY_API_TOKEN, "");
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getApiToken());
    }

    /** Whether a user is signed in; a visitor is sent to the login page. */
    public static boolean checkLogin() {
        if (isLogin()) {
            return true;
        }
        navigation.AccountNavigator.toLogin();
        return false;
    }

    private static final String KEY_LOGIN_INFO = "login_info";

    /** The last sign-in's result as saveLoginInfo stored it; an empty one before any sign-in. */
    public static UserLoginInfo getLoginInfo() {
        String json = PreferenceStore.getInstance().getString(KEY_LOGIN_INFO, "");
        UserLoginInfo info = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserLoginInfo.class);
        return info == null ? new UserLoginInfo() : info;
    }

    /** Keeps the sign-in's result; its API token signs the user in. */
    public static void saveLoginInfo(UserLoginInfo info) {
        PreferenceStore.getInstance().putString(KEY_LOGIN_INFO, new Gson().toJson(info));
        PreferenceStore.getInstance().putString(KEY_API_TOKEN, info.getUserInfo().getApiToken());
    }

    /** The signed-in user's id, "" when nobody is signed in. */
    public static String getUid() {
        Integer uid = getLoginInfo().getUserInfo().getUid();
        return uid == null ? "" : String.valueOf(uid);
    }

    /** The gender assumed while the account has none (male). */
    public static Integer getDefaultGender() {
        return 1;
    }

    // the signed-in user as the main page and its dialogs read it.
    private static final String KEY_PERSONAL_DETAIL = "personal_detail";
    private static final UserSession instance = new UserSession();

    /** Set once the user has chosen a gender (SetSexActivity); the main page then asks once for nickname and avatar. */
    public static boolean needImproveData;

    public static UserSession getInstance() {
        return instance;
    }

    public UserLoginInfo.LoginInfo getUserInfo() {
        return getLoginInfo().getUserInfo();
    }

    public static String getUserId() {
        return getUid();
    }

    public static int getGender() {
        Integer gender = getLoginInfo().getUserInfo().getGender();
        return gender == null ? 0 : gender;
    }

    /** The gender as the profile editor shows it (1 男, 2 女). */
    public static String getGenderText(android.content.Context context, int gender) {
        return gender == 1 ? "男" : gender == 2 ? "女" : "";
    }

    /** The profile that the main page loaded last (getFullInfoParts), null before. */
    public static PersonalDetail getPersonalDetail() {
        String json = PreferenceStore.getInstance().getString(KEY_PERSONAL_DETAIL, "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, PersonalDetail.class);
    }

    public static PersonalDetail getCurrentUser() {
        return getPersonalDetail();
    }

    public static void savePersonalDetail(PersonalDetail detail) {
        PreferenceStore.getInstance().putString(KEY_PERSONAL_DETAIL, detail == null ? "" : new Gson().toJson(detail));
    }

    public static void setDeviceId(String deviceId) {
        PreferenceStore.getInstance().putString("device_id", deviceId);
    }

    /** The query of the last game link, for the game page to read. */
    public static void setGameParams(String params) {
        PreferenceStore.getInstance().putString("game_params", params);
    }

    /** Signs the user out: the token, the sign-in result and the profile are forgotten. */
    public static void logout() {
        PreferenceStore.getInstance().putString(KEY_API_TOKEN, "");
        PreferenceStore.getInstance().putString(KEY_LOGIN_INFO, "");
        PreferenceStore.getInstance().putString(KEY_PERSONAL_DETAIL, "");
    }

    public static String getCurrentUid() {
        return getUid();
    }

    /** The session as a user manager (getUserInfo: the signed-in user). */
    public static UserSession getUserManager() {
        return instance;
    }

    /** The kind of user for the call pages: 1 the paying (male) side, as its gender (no field of its own is stored). */
    public static int getUserType() {
        return getGender();
    }

    // the region code of the phone screens.
    /** The region code the phone screens start with: the signed-in user's, else 86. */
    public static String getDefaultZone() {
        String zone = getLoginInfo().getUserInfo().getNationCode();
        return TextUtils.isEmpty(zone) ? "86" : zone;
    }

    public String getCountryCode() {
        return getDefaultZone();
    }

    public static String getCurrentUserId() {
        return getUserId();
    }

    // the personal center's copy of the signed-in user's profile (the same store as getPersonalDetail).
    public static void saveDetail(PersonalDetail detail) {
        savePersonalDetail(detail);
    }

    public static PersonalDetail getCurrentDetail() {
        return getPersonalDetail();
    }

    /** Opens the small game page at the game's address, the "webUrl" of the last game link's query (setGameParams). */
    public static void launchSmallGame() {
        String gameParams = PreferenceStore.getInstance().getString("game_params", "");
        String gameUrl = new android.net.Uri.Builder().encodedQuery(gameParams).build().getQueryParameter("webUrl");
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/webs/SmallGameWebViewActivity")
                .withString("mUrl", gameUrl).navigation();
    }

    // the chat room settings as last loaded, with the device's mount choice, and the
    // call-setting prompt of the room tab (shown once).
    private static final String KEY_ROOM_SETTING = "room_setting";

    /** The cached room settings, null before the settings page loaded them. */
    public static com.eltalin.base.network.entity.chatroom.GetRoomSettingResponse getRoomSetting() {
        String json = PreferenceStore.getInstance().getString(KEY_ROOM_SETTING, "");
        return TextUtils.isEmpty(json) ? null
                : new Gson().fromJson(json, com.eltalin.base.network.entity.chatroom.GetRoomSettingResponse.class);
    }

    public static void saveRoomSetting(com.eltalin.base.network.entity.chatroom.GetRoomSettingResponse setting) {
        PreferenceStore.getInstance().putString(KEY_ROOM_SETTING, new Gson().toJson(setting));
    }

    /** Whether the user's mount shows on entering a room (shown until the user turns it off). */
    /** Whether the seats show their users' head wear (room screens). */
    public static boolean isHeadWearEnabled() {
        return !chatroom.QueueManager.getInstance().isHeadWearDisabled();
    }

    public static boolean isShowCar() {
        com.eltalin.base.network.entity.chatroom.GetRoomSettingResponse setting = getRoomSetting();
        return setting == null || setting.isShowCar();
    }

    /** -1 while nobody is signed in (a visitor), else 0. */
    public static int getUserState() {
        return isLogin() ? 0 : -1;
    }

    /** The volume of the music a user plays into a room (0 to 100; 50 until the user sets it). */
    public static int getMusicVolume() {
        return PreferenceStore.getInstance().getInt("room_music_volume", 50);
    }

    public static void setMusicVolume(int volume) {
        PreferenceStore.getInstance().putInt("room_music_volume", volume);
    }

    // the music play list (paths of stored songs, and the selected one) and its play mode
    // (0 the list in order, 1 one song again, 2 at random)
    public static com.eltalin.base.network.entity.chatroom.SongPlayedBean getSongPlayedBean() {
        String json = PreferenceStore.getInstance().getString("room_song_played", "");
        return TextUtils.isEmpty(json) ? new com.eltalin.base.network.entity.chatroom.SongPlayedBean()
                : new Gson().fromJson(json, com.eltalin.base.network.entity.chatroom.SongPlayedBean.class);
    }

    private static void saveSongPlayedBean(com.eltalin.base.network.entity.chatroom.SongPlayedBean bean) {
        PreferenceStore.getInstance().putString("room_song_played", new Gson().toJson(bean));
    }

    public static String getSelectedMusicPath() {
        return getSongPlayedBean().getSelecedMusicPath();
    }

    public static void setSelectedMusicPath(String path) {
        com.eltalin.base.network.entity.chatroom.SongPlayedBean bean = getSongPlayedBean();
        bean.setSelecedMusicPath(path);
        saveSongPlayedBean(bean);
    }

    public static void addMusic(String path) {
        com.eltalin.base.network.entity.chatroom.SongPlayedBean bean = getSongPlayedBean();
        if (!bean.getmDatas().contains(path)) {
            bean.getmDatas().add(path);
            saveSongPlayedBean(bean);
        }
    }

    /** Takes the song off the play list; clearSelected (its file is gone) also unselects it. */
    public static void deleteMusic(String path, boolean clearSelected) {
        com.eltalin.base.network.entity.chatroom.SongPlayedBean bean = getSongPlayedBean();
        bean.getmDatas().remove(path);
        if (clearSelected && TextUtils.equals(path, bean.getSelecedMusicPath())) {
            bean.setSelecedMusicPath(null);
        }
        saveSongPlayedBean(bean);
    }

    public static int getPlayMode() {
        return PreferenceStore.getInstance().getInt("room_play_mode", 0);
    }

    public static void setPlayMode(int mode) {
        PreferenceStore.getInstance().putInt("room_play_mode", mode);
    }

    public static boolean isCallSettingDialogShown() {
        return PreferenceStore.getInstance().getBoolean("room_call_setting_shown", false);
    }

    public static void setCallSettingDialogShown(boolean shown) {
        PreferenceStore.getInstance().putBoolean("room_call_setting_shown", shown);
    }

    // the login info under the names the security and register screens use, and the
    // region codes last loaded.
    public static UserLoginInfo getUserLoginInfo() {
        return getLoginInfo();
    }

    public static void saveUserLoginInfo(UserLoginInfo info) {
        saveLoginInfo(info);
    }

    public static void setUserLoginInfo(UserLoginInfo info) {
        saveLoginInfo(info);
    }

    private static final String KEY_ZONES = "zone_list";

    public static void saveZones(com.eltalin.base.network.entity.login.country.GetZoneResponse zones) {
        PreferenceStore.getInstance().putString(KEY_ZONES, new Gson().toJson(zones));
    }

    /** The region codes of the last load, null before. */
    public static com.eltalin.base.network.entity.login.country.GetZoneResponse getCachedZones() {
        String json = PreferenceStore.getInstance().getString(KEY_ZONES, "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, com.eltalin.base.network.entity.login.country.GetZoneResponse.class);
    }

    // the gender chosen in the sign-up steps and the gender settings.
    /** Stores the gender in the signed-in user's login info. */
    public static void setGender(int gender) {
        UserLoginInfo info = getLoginInfo();
        info.getUserInfo().setGender(gender);
        saveLoginInfo(info);
    }

    public static void saveGender(int gender) {
        setGender(gender);
    }

    // the settings' reads of the signed-in user
    public static UserLoginInfo getLoginUser() {
        return getLoginInfo();
    }

    /** The stored profile; before any profile was loaded, an empty one (no basic facts known). */
    public static PersonalDetail getUserDetail() {
        PersonalDetail detail = getPersonalDetail();
        if (detail == null) {
            detail = new PersonalDetail();
        }
        if (detail.getBasic() == null) {
            detail.setBasic(new com.eltalin.base.network.entity.user.PersonalDetailBasic());
        }
        return detail;
    }

    public static UserLoginInfo getCurrent() {
        return getLoginInfo();
    }

    public static void save(UserLoginInfo info) {
        saveLoginInfo(info);
    }

    /** Forgets the signed-in account (as a sign-out). */
    public static void clear() {
        logout();
    }

    // the user's own family (the family group chat): its id, its group chat's id, the user's
    // standing (competence, -1 none) and whether the user signed in there today
    public static void setFamilyId(String familyId) {
        PreferenceStore.getInstance().putString("family_id", familyId);
    }

    public static String getFamilyId() {
        return PreferenceStore.getInstance().getString("family_id", "");
    }

    public static void setFamilyGroupId(String groupId) {
        PreferenceStore.getInstance().putString("family_group_id", groupId);
    }

    public static void setFamilyCompetence(int competence) {
        PreferenceStore.getInstance().putInt("family_competence", competence);
    }

    public static void setFamilySignIn(boolean signIn) {
        PreferenceStore.getInstance().putBoolean("family_sign_in", signIn);
    }

    // the user's standing in the own family (competence: 1 leader, 2 deputy, 0 member, -1 none)
    public static int getFamilyRole() {
        return PreferenceStore.getInstance().getInt("family_competence", -1);
    }

    // the wallet's balances as the room's gift panel last read them
    private static float cachedBalance;
    private static long diamondBalance;
    private static long heartBalance;

    public static void setCachedBalance(float balance) {
        cachedBalance = balance;
    }

    public static void setDiamondBalance(long balance) {
        diamondBalance = balance;
    }

    public static void setHeartBalance(long balance) {
        heartBalance = balance;
    }

    // the U-coin and diamond balances that the confession page last queried, against which it checks a gift
    private static double umoney;

    public static double getUmoney() {
        return umoney;
    }

    public static void setUmoney(double balance) {
        umoney = balance;
    }

    public static long getDiamond() {
        return diamondBalance;
    }
}
