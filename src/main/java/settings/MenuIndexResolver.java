/*
 * Settings the server's hide config gives the menus and labels.
 */
package settings;

import com.eltalin.base.network.entity.sysconfig.SystemConfigHide;

import java.util.List;

import core.AppConfigManager;

public class MenuIndexResolver {

    /** Whether the hide config asks for the plain default texts instead of the priced labels. */
    public static boolean isDefaultText() {
        return isHidden("defaultText");
    }

    private static boolean isHidden(String key) {
        List<SystemConfigHide> hideConfig = AppConfigManager.getInstance().getHideConfig();
        if (hideConfig != null) {
            for (SystemConfigHide hide : hideConfig) {
                if (key.equals(hide.getKey())) {
                    return hide.getHide() == 1;
                }
            }
        }
        return false;
    }
}
