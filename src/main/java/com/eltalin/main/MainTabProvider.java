/*
 * The tabs of the visitor home, in the order of the main page's menu: nearby, moments, chat rooms,
 * messages, mine. Each tab's fragment comes from its route; a route that the app does not have
 * gives no fragment, and its tab is left out.
 */
package com.eltalin.main;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.commonwidget.tablayout.TabEntity;

import tabconfig.TabConfig;

public class MainTabProvider {
    private static final String[][] VISITOR_TABS = {
            {"/sayu/VisitorSayuMainFragment", "附近"},
            {"/dinamic/VisitorFindMainFragment", "动态"},
            {"/meet/VisitorChatRoomFragment", "聊天室"},
            {"/message/VisitorMessageFatherFragment", "消息"},
            {"/mine/VisitorMineFragment", "我的"},
    };

    public static TabConfig getTabConfig() {
        TabConfig config = new TabConfig();
        for (String[] tab : VISITOR_TABS) {
            Object fragment = ARouter.getInstance().build(tab[0]).navigation();
            if (fragment instanceof Fragment) {
                config.addTab(new TabEntity(tab[1], R.drawable.ic_tab_selected, R.drawable.ic_tab_normal), (Fragment) fragment);
            }
        }
        return config;
    }
}
