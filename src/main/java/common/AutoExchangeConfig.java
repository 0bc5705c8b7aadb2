/*
 * App settings kept on the device: whether the app opens straight on the main page (auto exchange)
 * and whether a launch password guards the start.
 */
package common;

import util.PreferenceStore;

public class AutoExchangeConfig {
    /** How many lines a room's message list keeps (-1: all). */
    public static int getMaxMessageCount() {
        return PreferenceStore.getInstance().getInt("room_max_message_count", -1);
    }

    public static boolean isAutoExchange() {
        return PreferenceStore.getInstance().getBoolean("auto_exchange", false);
    }

    public static boolean isLaunchPasswordEnabled() {
        return PreferenceStore.getInstance().getBoolean("launch_password_enabled", false);
    }

    // call state of the incoming-call handling, call/chat setting prompts, do-not-disturb,
    // keep-alive and match switches.
    public static String getChannelName() {
        return PreferenceStore.getInstance().getString("call_channel_name", "");
    }

    public static void setChannelName(String channelName) {
        PreferenceStore.getInstance().putString("call_channel_name", channelName);
    }

    /** 0 no call, 1 ringing, 2 closed by the caller. */
    public static int getCallState() {
        return PreferenceStore.getInstance().getInt("call_state", 0);
    }

    public static void setCallState(int callState) {
        PreferenceStore.getInstance().putInt("call_state", callState);
    }

    public static boolean needCallSetting() {
        return PreferenceStore.getInstance().getBoolean("need_call_setting", false);
    }

    public static boolean needChatSetting() {
        return PreferenceStore.getInstance().getBoolean("need_chat_setting", false);
    }

    public static boolean isNoDisturbingOn() {
        return PreferenceStore.getInstance().getBoolean("no_disturbing_on", false);
    }

    public static void setNoDisturbingOn(boolean on) {
        PreferenceStore.getInstance().putBoolean("no_disturbing_on", on);
    }

    public static String getNoDisturbingStart() {
        return PreferenceStore.getInstance().getString("no_disturbing_start", "");
    }

    public static void setNoDisturbingStart(String start) {
        PreferenceStore.getInstance().putString("no_disturbing_start", start);
    }

    public static String getNoDisturbingEnd() {
        return PreferenceStore.getInstance().getString("no_disturbing_end", "");
    }

    public static void setNoDisturbingEnd(String end) {
        PreferenceStore.getInstance().putString("no_disturbing_end", end);
    }

    /** Set when the do-not-disturb setting changed on the device and the server has not heard it yet. */
    public static boolean needSyncNoDisturbing() {
        return PreferenceStore.getInstance().getBoolean("need_sync_no_disturbing", false);
    }

    public static void setNeedSyncNoDisturbing(boolean need) {
        PreferenceStore.getInstance().putBoolean("need_sync_no_disturbing", need);
    }

    public static boolean isForegroundRunEnabled() {
        return PreferenceStore.getInstance().getBoolean("foreground_run", false);
    }

    public static boolean isKeepAliveDisabled() {
        return PreferenceStore.getInstance().getBoolean("keep_alive_disabled", false);
    }

    public static boolean isVideoMatchOn() {
        return PreferenceStore.getInstance().getBoolean("video_match_on", false);
    }

    public static boolean isVoiceMatchOn() {
        return PreferenceStore.getInstance().getBoolean("voice_match_on", false);
    }

    // the launch password (digits) and whether a fingerprint may open the app instead.
    public static String getLaunchPassword() {
        return PreferenceStore.getInstance().getString("launch_password", "");
    }

    public static void setLaunchPassword(String password) {
        PreferenceStore.getInstance().putString("launch_password", password);
    }

    public static void setLaunchPasswordEnabled(boolean enabled) {
        PreferenceStore.getInstance().putBoolean("launch_password_enabled", enabled);
    }

    public static boolean isFingerprintEnabled() {
        return PreferenceStore.getInstance().getBoolean("launch_fingerprint_enabled", false);
    }

    // the new-feature dots of the chat setting (auto reply, auto greeting) until its menu entry is opened.
    public static boolean isAutoReplyEnabled() {
        return PreferenceStore.getInstance().getBoolean("auto_reply_badge", false);
    }

    public static void setAutoReplyEnabled(boolean enabled) {
        PreferenceStore.getInstance().putBoolean("auto_reply_badge", enabled);
    }

    public static boolean isAutoGreetEnabled() {
        return PreferenceStore.getInstance().getBoolean("auto_greet_badge", false);
    }

    public static void setAutoGreetEnabled(boolean enabled) {
        PreferenceStore.getInstance().putBoolean("auto_greet_badge", enabled);
    }

    public static boolean showChatSettingBadge() {
        return isAutoReplyEnabled();
    }

    public static boolean showAutoExchangeBadge() {
        return isAutoGreetEnabled();
    }


    /** The young (minors') mode and its password, kept on the device. */
    public static boolean isYoungModeOpen() {
        return PreferenceStore.getInstance().getBoolean("young_mode_open", false);
    }

    public static void setYoungModeOpen(boolean open) {
        PreferenceStore.getInstance().putBoolean("young_mode_open", open);
    }

    public static String getYoungPassword() {
        return PreferenceStore.getInstance().getString("young_password", "");
    }

    public static void setYoungPassword(String password) {
        PreferenceStore.getInstance().putString("young_password", password);
    }

    // how many room messages are kept (-1 no limit) and whether gift float windows show.
    public static int getSaveNum() {
        return PreferenceStore.getInstance().getInt("room_save_num", -1);
    }

    public static void setSaveNum(int saveNum) {
        PreferenceStore.getInstance().putInt("room_save_num", saveNum);
    }

    public static boolean isGiftFloatWindowShown() {
        return PreferenceStore.getInstance().getBoolean("gift_float_window_shown", true);
    }

    public static void setGiftFloatWindowShown(boolean shown) {
        PreferenceStore.getInstance().putBoolean("gift_float_window_shown", shown);
    }


    /** The wallet's automatic exchanges: hearts and U-coin hearts (stars) into coins. */
    public static boolean isAutoExchangeHeart() {
        return PreferenceStore.getInstance().getBoolean("auto_exchange_heart", false);
    }

    public static void setAutoExchangeHeart(boolean on) {
        PreferenceStore.getInstance().putBoolean("auto_exchange_heart", on);
    }

    public static boolean isAutoExchangeUCoinHeart() {
        return PreferenceStore.getInstance().getBoolean("auto_exchange_ucoin_heart", false);
    }

    public static void setAutoExchangeUCoinHeart(boolean on) {
        PreferenceStore.getInstance().putBoolean("auto_exchange_ucoin_heart", on);
    }

    // the notification settings (foreground ring/shock, message detail, sound, vibration,
    // bubbles, trumpet messages, the server notice switch), the do-not-disturb hours under the names
    // the notification screen uses, and the "new" dots of the settings rows.
    public static boolean isMsgRing() {
        return PreferenceStore.getInstance().getBoolean("msg_ring", true);
    }

    public static void saveMsgRing(boolean on) {
        PreferenceStore.getInstance().putBoolean("msg_ring", on);
    }

    public static boolean isMsgShock() {
        return PreferenceStore.getInstance().getBoolean("msg_shock", true);
    }

    public static void saveMsgShock(boolean on) {
        PreferenceStore.getInstance().putBoolean("msg_shock", on);
    }

    public static boolean isShowMessageDetail() {
        return PreferenceStore.getInstance().getBoolean("show_message_detail", true);
    }

    public static void saveShowMessageDetail(boolean on) {
        PreferenceStore.getInstance().putBoolean("show_message_detail", on);
    }

    public static boolean isNotifyVoice() {
        return PreferenceStore.getInstance().getBoolean("notify_voice", true);
    }

    public static void saveNotifyVoice(boolean on) {
        PreferenceStore.getInstance().putBoolean("notify_voice", on);
    }

    public static boolean isNotifyVibrate() {
        return PreferenceStore.getInstance().getBoolean("notify_vibrate", true);
    }

    public static void saveNotifyVibrate(boolean on) {
        PreferenceStore.getInstance().putBoolean("notify_vibrate", on);
    }

    public static boolean isNotifyPopFlutter() {
        return PreferenceStore.getInstance().getBoolean("notify_pop_flutter", true);
    }

    public static void saveNotifyPopFlutter(boolean on) {
        PreferenceStore.getInstance().putBoolean("notify_pop_flutter", on);
    }

    public static boolean isNotifyTrumpet() {
        return PreferenceStore.getInstance().getBoolean("notify_trumpet", true);
    }

    public static void saveNotifyTrumpet(boolean on) {
        PreferenceStore.getInstance().putBoolean("notify_trumpet", on);
    }

    public static void saveNoticeSwitch(boolean on) {
        PreferenceStore.getInstance().putBoolean("notice_switch", on);
    }

    public static boolean isNotDisturb() {
        return isNoDisturbingOn();
    }

    public static void saveNotDisturb(boolean on) {
        setNoDisturbingOn(on);
    }

    /** "HH:mm"; 23:00 until the user picks the hours. */
    public static String getNotDisturbStartTime() {
        return getNoDisturbingStart().isEmpty() ? "23:00" : getNoDisturbingStart();
    }

    public static void saveNotDisturbStartTime(String start) {
        setNoDisturbingStart(start);
    }

    /** "HH:mm"; 08:00 until the user picks the hours. */
    public static String getNotDisturbEndTime() {
        return getNoDisturbingEnd().isEmpty() ? "08:00" : getNoDisturbingEnd();
    }

    public static void saveNotDisturbEndTime(String end) {
        setNoDisturbingEnd(end);
    }

    public static boolean isNoticeTipVisible() {
        return PreferenceStore.getInstance().getBoolean("notice_tip_visible", true);
    }

    public static void setNoticeTipVisible(boolean visible) {
        PreferenceStore.getInstance().putBoolean("notice_tip_visible", visible);
    }

    public static boolean isPrivacyTipVisible() {
        return PreferenceStore.getInstance().getBoolean("privacy_tip_visible", true);
    }

    public static void setPrivacyTipVisible(boolean visible) {
        PreferenceStore.getInstance().putBoolean("privacy_tip_visible", visible);
    }

    public static boolean isMsgDeleteTipVisible() {
        return PreferenceStore.getInstance().getBoolean("msg_delete_tip_visible", true);
    }

    public static void setMsgDeleteTipVisible(boolean visible) {
        PreferenceStore.getInstance().putBoolean("msg_delete_tip_visible", visible);
    }

    public static boolean isPasswordEnabled() {
        return isLaunchPasswordEnabled();
    }

    public static void setFingerprintEnabled(boolean enabled) {
        PreferenceStore.getInstance().putBoolean("launch_fingerprint_enabled", enabled);
    }

    // the chat settings' "app in the foreground" switch (kept alive in the background)
    public static void setForegroundRunEnabled(boolean enabled) {
        PreferenceStore.getInstance().putBoolean("foreground_run", enabled);
    }
}
