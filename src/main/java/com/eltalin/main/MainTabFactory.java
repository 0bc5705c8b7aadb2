/*
 * The tabs of the main page, in menu order: nearby (/sayu/SayuMainFragment), moments
 * (/find/FindMainFragment), chat rooms (/meet/ChatroomFragment), messages
 * (/message/MessageFatherFragment), mine (/mine/MineFragment). Each tab's fragment comes from its
 * route; a route that the app does not have gives no fragment, and its tab is left out.
 */
package com.eltalin.main;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.commonwidget.tablayout.TabEntity;

import java.util.ArrayList;
import java.util.List;

import core.MenuIndexResolver;
import tabconfig.TabConfig;

public class MainTabFactory {
    private static final String[][] MAIN_TABS = {
            {"menuNearby", "/sayu/SayuMainFragment", "附近"},
            {"menuSayu", "/find/FindMainFragment", "动态"},
            {"menuChatRoom", "/meet/ChatroomFragment", "聊天室"},
            {"menuMsg", "/message/MessageFatherFragment", "消息"},
            {"menuMine", "/mine/MineFragment", "我的"},
    };

    public static TabConfig create(Activity activity) {
        TabConfig config = new TabConfig();
        List<String> menus = new ArrayList<>();
        for (String[] tab : MAIN_TABS) {
            Object fragment = ARouter.getInstance().build(tab[1]).navigation(activity);
            if (fragment instanceof Fragment) {
                config.addTab(new TabEntity(tab[2], R.drawable.ic_tab_selected, R.drawable.ic_tab_normal), (Fragment) fragment);
                menus.add(tab[0]);
            }
        }
        MenuIndexResolver.setMenus(menus);
        return config;
    }
}
