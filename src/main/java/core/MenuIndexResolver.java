/*
 * The menus of the main page in tab order ("menuNearby", "menuSayu", "menuChatRoom", "menuMsg",
 * "menuMine"), as MainTabFactory built them: a menu whose page the app lacks has no tab (index -1).
 */
package core;

import java.util.ArrayList;
import java.util.List;

public class MenuIndexResolver {
    /** The tab the main page shows. */
    public static int currentIndex;

    private static final List<String> menus = new ArrayList<>();

    public static synchronized void setMenus(List<String> tabMenus) {
        menus.clear();
        menus.addAll(tabMenus);
    }

    public static synchronized int indexOf(String menu) {
        return menus.indexOf(menu);
    }

    /** The messages menu is there, so chats and their prompts are on. */
    public static boolean isChatEnabled() {
        return indexOf("menuMsg") >= 0;
    }

    /** The messages tab shows a dot instead of the unread count (a setting of the app). */
    public static boolean useRedDot() {
        return util.PreferenceStore.getInstance().getBoolean("msg_tab_red_dot", false);
    }

    /** The hide config hides the noble (VIP) entry of the personal center (key "noble"). */
    public static boolean isNobleEntryHidden() {
        return isHidden("noble");
    }

    /** The app runs restricted (the hide config's key "restricted"): the wallet keeps its first balances and hides the VIP card. */
    public static boolean isRestricted() {
        return isHidden("restricted");
    }

    private static boolean isHidden(String key) {
        java.util.List<com.eltalin.base.network.entity.sysconfig.SystemConfigHide> hides = AppConfigManager.getInstance().getHideConfig();
        if (hides != null) {
            for (com.eltalin.base.network.entity.sysconfig.SystemConfigHide hide : hides) {
                if (key.equals(hide.getKey())) {
                    return hide.getHide() == 1;
                }
            }
        }
        return false;
    }
}
